/*
 * Robolectric tests for the advanced settings list. They check its rows and icons and the intents
 * each external row sends. They also check the password step before changing the PIN or the
 * sequence, including that the lock screen accepts the new password.
 */
package dmr.screenlock.secuencetiger;

import static dmr.screenlock.secuencetiger.Ayudante.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class Ajustes_avanzadosTest {

	@Test
	public void lista_sus_14_filas_y_envia_los_intents_de_cada_una() throws Exception {
		Ajustes_avanzados menu = avanzados();
		ListView lista = (ListView) menu.findViewById(R.id.lista);
		ListAdapter filas = lista.getAdapter();
		// The list has fourteen rows; the last row uses the puzzle icon, and row 0 shows the
		// arrow.
		assertEquals(14, filas.getCount());
		assertEquals(menu.getString(R.string.mensaje_obtener_mas), ((TextView) filas.getView(13, null, lista).findViewById(R.id.texto)).getText());
		assertEquals(R.drawable.puzzle, shadowOf(((ImageView) filas.getView(13, null, lista).findViewById(R.id.imagen)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.flecha, shadowOf(((ImageView) filas.getView(0, null, lista).findViewById(R.id.imagen)).getDrawable()).getCreatedFromResId());

		// Row 5 opens the system security settings for a result with request code 0. The same
		// shadow then collects the activities started by rows 11 to 13.
		ShadowActivity sombra = shadowOf(fila(menu, 5));
		ShadowActivity.IntentForResult seguridad = sombra.getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_SECURITY_SETTINGS, seguridad.intent.getAction());
		assertEquals(0, seguridad.requestCode);
		fila(menu, 11);
		assertEquals("market://details?id=dmr.screenlock.secuencetiger", sombra.getNextStartedActivity().getDataString());
		fila(menu, 12);
		// The share row starts a wrapper intent whose EXTRA_INTENT holds the plain-text
		// ACTION_SEND.
		Intent compartir = sombra.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, compartir.getAction());
		assertEquals("text/plain", compartir.getType());
		assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://play.google.com/store/apps/details?id=dmr.screenlock.secuencetiger"));
		fila(menu, 13);
		assertEquals("market://details?id=dmr.screenloock.securitypuzzle", sombra.getNextStartedActivity().getDataString());
		assertFalse(menu.isFinishing());
		// Only row 0 finishes the menu; the external rows leave it open.
		assertTrue(fila(menu, 0).isFinishing());
	}

	/**
	 * Types text into the password field and presses Accept, as a user would.
	 */
	private static void escribir(verificar_cambio_contrasena pantalla, String texto) {
		((EditText) pantalla.findViewById(R.id.contrasena)).setText(texto);
		pantalla.findViewById(R.id.aceptar).performClick();
	}

	@Test
	public void cambiar_pin_y_secuencia_piden_la_contrasena_actual() throws Exception {
		guardar_secuencia("1c,", "1111");
		verificar_cambio_contrasena pantalla = avanzado(3, verificar_cambio_contrasena.class);
		// A wrong current password empties the field. The right one then switches to the
		// new-password step, where an empty entry is refused and the screen stays open.
		escribir(pantalla, "2222");
		assertEquals("", ((EditText) pantalla.findViewById(R.id.contrasena)).getText().toString());
		escribir(pantalla, "1111");
		escribir(pantalla, "");
		assertFalse(pantalla.isFinishing());
		escribir(pantalla, "5678");
		// A non-empty new password is saved and the screen closes.
		assertTrue(pantalla.isFinishing());

		Vista_previa bloqueo = bloqueo();
		for (int i = 0; i < 5; i++)
			bloqueo.boton_confirmar.performClick();
		// After five presses of boton_confirmar, the lock shows a dialog with a password field.
		// The old password must fail, and the new one must stop exactly one service.
		AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
		EditText contrasena = (EditText) shadowOf(alerta).getView();
		for (String intento : new String[] { "1111", "5678" }) {
			contrasena.setText(intento);
			alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Running the main looper lets work posted by the dialog button finish before the next
			// attempt.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(shadowOf(bloqueo.getApplication()).getNextStoppedService());
		assertNull(shadowOf(bloqueo.getApplication()).getNextStoppedService());

		pantalla = avanzado(2, verificar_cambio_contrasena.class);
		escribir(pantalla, "1111");
		// In sequence mode the old password no longer opens anything, while the new one leads to
		// Home.
		assertNull(shadowOf(pantalla).getNextStartedActivity());
		escribir(pantalla, "5678");
		siguiente(pantalla, Home.class);
	}
}
