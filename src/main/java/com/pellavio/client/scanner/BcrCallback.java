/*
 * Declares the two callbacks through which decoded barcodes and scanner status changes reach
 * application code.
 */
package com.pellavio.client.scanner;

import com.syderix.format.BarcodeTypes.BarcodeFormat;

public abstract interface BcrCallback
{
  public abstract void onBarcodeRead(BarcodeFormat paramBarcodeFormat, String paramString, int paramInt);

  public abstract void onStatusChanged(int paramInt);
}
