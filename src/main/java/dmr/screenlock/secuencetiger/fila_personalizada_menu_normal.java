/*
 * Subclass that only forwards its arguments, so its rows look and behave exactly as in
 * fila_personalizada_menu.
 */
package dmr.screenlock.secuencetiger;

import android.app.Activity;

/**
 * The same row adapter, used by the attribute menus.
 */
public class fila_personalizada_menu_normal extends fila_personalizada_menu {

	public fila_personalizada_menu_normal(Activity contexto, String[] listitem, Integer[] imageId) {
		super(contexto, listitem, imageId);
	}
}
