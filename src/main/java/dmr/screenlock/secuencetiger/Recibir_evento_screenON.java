/*
 * Broadcast receiver that re-arms the lock when the screen turns off or the device boots, but only
 * while the static activo flag is set through activar.
 */
package dmr.screenlock.secuencetiger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by Servicio. While the lock is on (activar), a screen-off or boot event arms the lock:
 * the exit permission is withdrawn and Servicio's loop is started again, which launches Vista_previa.
 */
public class Recibir_evento_screenON extends BroadcastReceiver {

	/**
	 * Static and false by default, so the receiver ignores every event until activar(true) is
	 * called in this process.
	 */
	private static boolean activo = false;

	public static void activar(boolean estado) {
		activo = estado;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String accion = intent.getAction();
		if (!activo || !(Intent.ACTION_SCREEN_OFF.equals(accion) || Intent.ACTION_BOOT_COMPLETED.equals(accion)))
			return;
		// A loop only runs while the exit permission is withheld, so one is started only when the
		// permission was granted; iniciar_hilo would otherwise add a second loop.
		if (Servicio.permisosalir) {
			Servicio.permiso_salir(false);
			Servicio.setSegundoplano(false);
			// The withdrawn permission is also stored, so the preference matches the in-memory
			// flag.
			context.getSharedPreferences(Servicio.PREFERENCIAS, Context.MODE_PRIVATE).edit()
					.putBoolean("ESTADO_PERMISO_SALIR", false).commit();
			Servicio.iniciar_hilo();
		}
	}
}
