/*
 * Checked exception carrying neither message nor cause; methods that throw it must declare it.
 */
package com.dorrevik.pcs.manager.administration.errors;

public class AdministrationSaveException extends Exception{




    public AdministrationSaveException(){

    }



}
