/*
 * Tests Servicio's loop, which starts Vista_previa about once a second unless a call is in
 * progress or the background flag is set. The same file also tests the screen-off receiver and the
 * ongoing notification. The loops run on real threads, so the tests poll the application's
 * started-service queue with real sleeps instead of only idling the looper. Each test sets the
 * static Servicio and receiver flags it relies on, and parar_bucles ends every loop afterwards so
 * none carries over.
 */
package dmr.screenlock.secuencetiger;

import static dmr.screenlock.secuencetiger.Ayudante.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServicioTest {

	@After
	public void parar_bucles() throws Exception {
		// permiso_salir(true) ends the loops, and the 1100 ms sleep outlasts one 1 s pass, so each
		// loop sees the flag and exits.
		Servicio.permiso_salir(true);
		Thread.sleep(1100);
	}

	/**
	 * Whether the loop starts Vista_previa within espera ms: a launch is awaited for a few seconds,
	 * its absence for a little more than the loop's 1 s interval.
	 */
	private static boolean lanzo_bloqueo(long espera) throws Exception {
		Application app = (Application) app();
		// Services started before this call are discarded, so only launches inside the window
		// count.
		while (shadowOf(app).getNextStartedService() != null)
			;
		long fin = System.currentTimeMillis() + espera;
		// The do-while checks at least once even for a short espera; each pass drains all queued
		// starts and succeeds on the first Vista_previa.
		do {
			Thread.sleep(100);
			Intent lanzado;
			while ((lanzado = shadowOf(app).getNextStartedService()) != null)
				if (lanzado.getComponent().getClassName().equals(Vista_previa.class.getName()))
					return true;
		} while (System.currentTimeMillis() < fin);
		return false;
	}

	@Test
	public void el_bucle_lanza_el_bloqueo_salvo_en_llamada_o_segundo_plano_y_se_reinicia() throws Exception {
		// The saved exit permission starts as withheld, so the loop has a lock to launch.
		app().getSharedPreferences("mis_preferences", 0).edit().putBoolean("ESTADO_PERMISO_SALIR", false).commit();
		Servicio.setSegundoplano(false);
		Servicio.llamadaencurso(false);
		ServiceController<Servicio> servicio = Robolectric.buildService(Servicio.class).create();
		assertTrue(lanzo_bloqueo(5000));
		Servicio.llamadaencurso(true);
		// 1300 ms is a little more than one interval, long enough for a pass to have launched if
		// it were going to.
		assertFalse(lanzo_bloqueo(1300));
		Servicio.llamadaencurso(false);
		Servicio.setSegundoplano(true);
		assertFalse(lanzo_bloqueo(1300));

		// Destroying the service makes it start Servicio again, and that restart shows up as a
		// start intent.
		servicio.destroy();
		assertEquals(Servicio.class.getName(), shadowOf((Application) app()).getNextStartedService().getComponent().getClassName());
		// the destroyed service's loop ends, so the restarted one is not joined by it
		Thread.sleep(1100);
		// The restart intent is only queued and never built, so no loop is left running, and
		// clearing segundoplano must not bring launches back.
		Servicio.setSegundoplano(false);
		assertFalse(lanzo_bloqueo(1300));
	}

	@Test
	public void apagar_la_pantalla_arma_el_bloqueo_solo_si_esta_activado() throws Exception {
		guardar_secuencia("1c,", "12");
		Ajustes ajustes = ajustes();
		ajustes.findViewById(R.id.chek).performClick();
		// The service is built from the same intent that the chek tap made Ajustes start.
		Robolectric.buildService(Servicio.class, shadowOf(ajustes).getNextStartedService()).create();

		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		// The screen-off broadcast arms the lock by setting the saved exit permission to false.
		assertFalse(app().getSharedPreferences("mis_preferences", 0).getBoolean("ESTADO_PERMISO_SALIR", true));
		assertTrue(lanzo_bloqueo(5000));

		// The running loop is stopped before the lock is switched off, so any later launch could
		// only come from the broadcast.
		parar_bucles();
		ajustes.findViewById(R.id.chek).performClick();
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(lanzo_bloqueo(1300));

		// a fresh process: the receiver's flag is false again, the saved state says the lock is on
		Recibir_evento_screenON.activar(false);
		app().getSharedPreferences("mis_preferences", 0).edit().putBoolean("estado_chek", true)
				.putBoolean("ESTADO_PERMISO_SALIR", true).commit();
		// This is a plain start with no intent from Ajustes; screen-off handling must still come
		// from the saved state.
		Robolectric.buildService(Servicio.class).create();
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lanzo_bloqueo(5000));
	}

	@Test
	public void evitar_cierre_pone_la_notificacion_permanente() throws Exception {
		NotificationManager notificaciones = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Row 1 of the advanced menu turns the option on, and a service created afterwards posts
		// notification id 11.
		fila(avanzados(), 1);
		Robolectric.buildService(Servicio.class).create();
		Notification notificacion = shadowOf(notificaciones).getNotification(11);
		assertEquals(app().getString(R.string.mensaje_titulo_noti), shadowOf(notificacion).getContentTitle());
		assertEquals(app().getString(R.string.menasje_sub_noti), shadowOf(notificacion).getContentText());
		assertTrue((notificacion.flags & Notification.FLAG_ONGOING_EVENT) != 0);

		notificaciones.cancelAll();
		// A second tap turns the option off, so a new service posts nothing after cancelAll
		// removed the first notification.
		fila(avanzados(), 1);
		Robolectric.buildService(Servicio.class).create();
		assertEquals(0, shadowOf(notificaciones).size());
	}
}
