/*
 * Tests the claw overlay built by Ayudante.bloqueo. The right sequence stops it and broadcasts
 * exit permission, and a wrong one resets only after a wait. Five confirm presses open a password
 * dialog, and with no stored sequence the overlay warns and stops.
 */
package dmr.screenlock.secuencetiger;

import static dmr.screenlock.secuencetiger.Ayudante.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Vista_previaTest {

	@Test
	public void la_secuencia_correcta_de_las_garras_desbloquea() {
		guardar_secuencia("1c,3l,", "1234");
		Servicio.permiso_salir(false);
		Vista_previa bloqueo = bloqueo();
		bloqueo.boton1.performClick();
		// After the first of the two steps the overlay must still be running.
		assertFalse(shadowOf(bloqueo).isStoppedBySelf());
		bloqueo.boton3.performLongClick();
		assertTrue(shadowOf(bloqueo).isStoppedBySelf());
		assertTrue(Servicio.permisosalir);
		assertTrue(app().getSharedPreferences("mis_preferences", 0).getBoolean("ESTADO_PERMISO_SALIR", false));
		// Exit permission is also announced as a PERMISO_SALIR broadcast, the first one this test
		// sends.
		assertEquals("PERMISO_SALIR", shadowOf(bloqueo.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void una_secuencia_erronea_se_reinicia_tras_la_espera() throws Exception {
		guardar_secuencia("1c,", "1234");
		Vista_previa bloqueo = bloqueo();
		bloqueo.boton2.performClick();
		// After boton2 breaks the sequence, this correct tap is ignored until the reset.
		bloqueo.boton1.performClick();
		assertFalse(shadowOf(bloqueo).isStoppedBySelf());
		// 2200 ms outlasts the reset delay, and idle then runs the reset the overlay posted.
		Thread.sleep(2200);
		shadowOf(Looper.getMainLooper()).idle();
		bloqueo.boton1.performClick();
		assertTrue(shadowOf(bloqueo).isStoppedBySelf());
	}

	@Test
	public void el_quinto_fallo_abre_la_recuperacion_por_contrasena() {
		guardar_secuencia("1c,", "1234");
		Vista_previa bloqueo = bloqueo();
		// Four confirms with nothing entered fail without a dialog; the fifth failure opens it.
		for (int i = 0; i < 4; i++)
			bloqueo.boton_confirmar.performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		bloqueo.boton_confirmar.performClick();
		AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alerta.isShowing());

		EditText contrasena = (EditText) shadowOf(alerta).getView();
		contrasena.setText("99");
		alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A wrong password clears the field and stops nothing.
		assertEquals("", contrasena.getText().toString());
		assertNull(shadowOf(bloqueo.getApplication()).getNextStoppedService());

		contrasena.setText("1234");
		alerta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Vista_previa.class.getName(), shadowOf(bloqueo.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void sin_secuencia_avisa_y_se_detiene() {
		// No sequence file was written in this test's fresh app, so the first touch leads to a
		// toast and stopSelf.
		Vista_previa bloqueo = bloqueo();
		assertTrue(shadowOf(bloqueo).isStoppedBySelf());
		assertEquals(app().getString(R.string.mensaje_secuencia_no_establecida), ShadowToast.getTextOfLatestToast());
	}
}
