/*
 * Declares a public class with no fields, constructors or methods.
 */
package es.belnora.svn.util;

public class Util {

}
