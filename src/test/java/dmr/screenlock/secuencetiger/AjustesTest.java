/*
 * Robolectric tests for the main settings screen. They cover what it shows and starts on first
 * launch, the lock switch and its stored flags, and the preview and advanced-settings entries.
 */
package dmr.screenlock.secuencetiger;

import static dmr.screenlock.secuencetiger.Ayudante.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AjustesTest {

	/** The README's start command: prints what the first screen shows. */
	@Test
	public void arranque_abre_ajustes_y_en_la_primera_vez_home() throws Exception {
		Ajustes ajustes = ajustes();
		imprimir(ajustes.getWindow().getDecorView());
		// The ad container's first child must be an AdView.
		assertTrue(((ViewGroup) ajustes.findViewById(R.id.anuncio)).getChildAt(0) instanceof AdView);
		System.out.println("Ajustes abre: " + siguiente(ajustes, Home.class).getLocalClassName());

		guardar_secuencia("1c,", "12");
		// With a sequence and password already stored, a fresh settings screen starts no activity,
		// so Home opens only the first time.
		assertNull(shadowOf(ajustes()).getNextStartedActivity());
	}

	/**
	 * Walks the view tree depth-first and prints the text of every TextView, buttons and input
	 * fields included.
	 */
	private static void imprimir(View vista) {
		if (vista instanceof TextView)
			System.out.println("Ajustes muestra: " + ((TextView) vista).getText());
		if (vista instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
				imprimir(((ViewGroup) vista).getChildAt(i));
	}

	@Test
	public void activa_y_desactiva_el_bloqueo_y_lo_recuerda() throws Exception {
		guardar_secuencia("1c,", "12");
		Ajustes ajustes = ajustes();
		CheckBox chek = (CheckBox) ajustes.findViewById(R.id.chek);
		SharedPreferences pref = app().getSharedPreferences("mis_preferences", 0);

		// Checking the box stores estado_chek and ESTADO_PERMISO_SALIR as true and starts
		// Servicio.
		chek.performClick();
		assertTrue(pref.getBoolean("estado_chek", false));
		assertTrue(pref.getBoolean("ESTADO_PERMISO_SALIR", false));
		assertEquals(Servicio.class.getName(), shadowOf(ajustes).getNextStartedService().getComponent().getClassName());

		// The Texactivar text toggles the box off and starts no service; the activar_desactivar
		// view toggles it back on.
		ajustes.findViewById(R.id.Texactivar).performClick();
		assertFalse(chek.isChecked());
		assertFalse(pref.getBoolean("estado_chek", true));
		assertNull(shadowOf(ajustes).getNextStartedService());

		ajustes.findViewById(R.id.activar_desactivar).performClick();
		assertTrue(chek.isChecked());
		assertTrue(pref.getBoolean("estado_chek", false));

		// A new settings instance restores the checked state and starts the service again.
		Ajustes otra = ajustes();
		assertTrue(((CheckBox) otra.findViewById(R.id.chek)).isChecked());
		assertNotNull(shadowOf(otra).getNextStartedService());
	}

	@Test
	public void vista_previa_y_ajustes_avanzados() throws Exception {
		guardar_secuencia("1c,", "12");
		Ajustes ajustes = ajustes();
		ajustes.findViewById(R.id.vista_previa).performClick();
		// The preview button is expected to start Vista_previa through startService.
		Intent servicio = shadowOf(ajustes).getNextStartedService();
		assertEquals(Vista_previa.class.getName(), servicio.getComponent().getClassName());
		ajustes.findViewById(R.id.Texcambiarsecuencia).performClick();
		siguiente(ajustes, Ajustes_avanzados.class);
	}
}
