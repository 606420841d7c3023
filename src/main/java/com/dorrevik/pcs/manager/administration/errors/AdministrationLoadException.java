/*
 * A checked exception with no message or cause, so callers must catch or declare it.
 */
package com.dorrevik.pcs.manager.administration.errors;

public class AdministrationLoadException  extends  Exception{


    public AdministrationLoadException(){

    }
}
