/*
 * Walks through a first run. Home will not save a password until a sequence is recorded, and then
 * saves and finishes. The overlay then unlocks with that sequence and, once SEGURIDAD is 1, with
 * the saved PIN on the keypad.
 */
package dmr.screenlock.secuencetiger;

import static dmr.screenlock.secuencetiger.Ayudante.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void la_secuencia_y_la_contrasena_guardadas_desbloquean() throws Exception {
		Home home = siguiente(ajustes(), Home.class);
		((EditText) home.findViewById(R.id.contrasena)).setText("4321");
		home.findViewById(R.id.guardar).performClick();
		assertEquals(app().getString(R.string.mensaje_secuencia_no_establecida), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(app().getFilesDir(), "secuencia_almacenada.txt").exists());
		assertFalse(home.isFinishing());

		// borrar undoes the garra2 tap, so the saved sequence is tap 1 then long-press 4, the pair
		// that unlocks the overlay below.
		home.findViewById(R.id.garra2).performClick();
		home.findViewById(R.id.borrar).performClick();
		home.findViewById(R.id.garra1).performClick();
		home.findViewById(R.id.garra4).performLongClick();
		home.findViewById(R.id.guardar).performClick();
		assertTrue(home.isFinishing());

		Vista_previa bloqueo = bloqueo();
		bloqueo.boton1.performClick();
		bloqueo.boton4.performLongClick();
		assertTrue(shadowOf(bloqueo).isStoppedBySelf());

		// SEGURIDAD 1 makes the next overlay show the numeric keypad; 4321 is the password typed
		// into Home above.
		app().getSharedPreferences("mis_preferences", 0).edit().putInt("SEGURIDAD", 1).commit();
		Teclado_numerico teclado = bloqueo().teclado;
		teclado.num4.performClick();
		teclado.num3.performClick();
		teclado.num2.performClick();
		teclado.num1.performClick();
		// PIN unlocking shows up as a stopService call on the application, not as stopSelf.
		assertNotNull(shadowOf(bloqueo.getApplication()).getNextStoppedService());
	}
}
