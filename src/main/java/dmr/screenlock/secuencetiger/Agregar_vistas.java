/*
 * Declares an empty class in this package, with no fields, methods or behaviour.
 */
package dmr.screenlock.secuencetiger;

public class Agregar_vistas{
	
}
