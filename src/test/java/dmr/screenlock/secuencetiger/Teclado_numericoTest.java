/*
 * Tests the keypad version of the overlay. Seguridad row 1 swaps the claws for the keypad, and the
 * masked code clears on cancel or after a wrong two-digit PIN. The right PIN stops the service and
 * grants exit permission, and row 0 brings the claws back.
 */
package dmr.screenlock.secuencetiger;

import static dmr.screenlock.secuencetiger.Ayudante.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Teclado_numericoTest {

	@Test
	public void el_teclado_desbloquea_con_el_pin_y_reinicia_el_erroneo() throws Exception {
		guardar_secuencia("1c,", "25");
		// Picking the row finishes Seguridad at once, and the overlay created afterwards has no
		// claws and no clock.
		Seguridad seguridad = fila(avanzado(4, Seguridad.class), 1);
		assertTrue(seguridad.isFinishing());
		Vista_previa bloqueo = bloqueo();
		Teclado_numerico teclado = bloqueo.teclado;
		assertNull(bloqueo.boton1);
		assertNull(bloqueo.tablero.findViewById(R.id.reloj));

		teclado.num2.performClick();
		assertEquals("*  ", teclado.code.getText().toString());
		teclado.cancelar.performClick();
		assertEquals("", teclado.code.getText().toString());
		teclado.num2.performClick();
		teclado.num9.performClick();
		// 29 is not 25, so the code clears at once after the second digit and nothing is stopped.
		assertEquals("", teclado.code.getText().toString());
		assertNull(shadowOf(bloqueo.getApplication()).getNextStoppedService());
		// Lets the failed-attempt flashes finish before the unlock removes the keys.
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();

		teclado.num2.performClick();
		teclado.num5.performClick();
		assertNotNull(shadowOf(bloqueo.getApplication()).getNextStoppedService());
		assertTrue(app().getSharedPreferences("mis_preferences", 0).getBoolean("ESTADO_PERMISO_SALIR", false));

		fila(avanzado(4, Seguridad.class), 0);
		assertNotNull(bloqueo().boton1);
	}
}
