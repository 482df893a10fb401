/*
 * Caches typefaces by asset name in a static table, so repeated lookups return the same Typeface
 * object.
 */
package dmr.screenlock.secuencetiger;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Typefaces made from the app's assets, each made once and kept for the next call.
 */
public class FontCache {

	private static Hashtable<String, Typeface> fuentes = new Hashtable<String, Typeface>();

	public static Typeface get(String nombre, Context contexto) {
		Typeface fuente = fuentes.get(nombre);
		if (fuente == null) {
			// The context is only needed on the first request for a name; later calls return the
			// stored object.
			fuente = Typeface.createFromAsset(contexto.getAssets(), nombre);
			fuentes.put(nombre, fuente);
		}
		return fuente;
	}
}
