package dmr.screenlock.secuencetiger;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

public class Servicio extends IntentService{

	private boolean iniciarDesdeForeground;
	private SharedPreferences getPref;

	private Intent pantalla_bloqueo;
	private BroadcastReceiver mReceiver;

	//   -----------------------------------------------------------------------

	NotificationManager manager;
	Notification myNotification;

	/**
	 * Static so that iniciar_hilo can start the loop again without a Servicio reference. It stays
	 * null until onCreate runs, and a thread given null does nothing.
	 */
	private static reactivar_bloqueo reactivador ;
	
	public static volatile boolean segundo_plano;
	private Context micontext ;

	static final String PREFERENCIAS = "mis_preferences";
	static volatile boolean permisosalir = false;
	
	static volatile boolean llamada_en_curso = false;

	public Servicio() {
		super("Mi servicio");
		// IntentService necesita un nombre para su hilo de trabajo
	}

	@Override
	public void onCreate() {
		super.onCreate();

		micontext = getApplicationContext();

		getPref = getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
		// The saved value wins; the current static value is only the fallback when nothing is
		// stored.
		permisosalir = getPref.getBoolean("ESTADO_PERMISO_SALIR", permisosalir);
		// the receiver's on/off flag is static, so a restarted process takes it from the saved state
		Recibir_evento_screenON.activar(getPref.getBoolean("estado_chek", false));
		// recibir el estado actual del checkbox bloqueador
		iniciarDesdeForeground = getPref.getBoolean("ESTADO_CHEK1",
				false);

		manager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);


		// INICIANDO BROADCASTRECEIVER
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);//recibir cuando encienden la pantalla
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_BOOT_COMPLETED);// encendido del dispositivo
		filter.addAction("PERMISO_SALIR");

		mReceiver = new Recibir_evento_screenON();
		try{
			this.registerReceiver(mReceiver, filter);
		}catch(NullPointerException e ){
			e.printStackTrace();
		}

		// Relaunch interval in milliseconds; 1000 means the lock screen is requested about once
		// per second.
		reactivador = new reactivar_bloqueo(1000);
		new Thread(reactivador).start();

		// si la opción está activada, mostrar la notificación permanente
		if(iniciarDesdeForeground)
			servicioEnForeground();
	}

	
	/** desde 16 para arriba api**/
	@TargetApi(16)
	private void servicioEnForeground() {
		Intent notificationIntent = new Intent(micontext, Ajustes.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(micontext, 0,notificationIntent, 0);

		Notification.Builder builder = new Notification.Builder(micontext);

		builder.setAutoCancel(false);
		builder.setTicker(getString(R.string.Mensaje_modo_seguro_activado));
		builder.setContentTitle(getString(R.string.mensaje_titulo_noti));
		builder.setContentText(getString(R.string.menasje_sub_noti));
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentIntent(pendingIntent);
		builder.setOngoing(true);
		builder.setSubText("..."); //API level 16// DESDE 4.1 PARA ARRIBA
		builder.setNumber(100);
		builder.build();
		myNotification = builder.getNotification();
		// A fixed id of 11, so repeated calls replace the same notification instead of adding
		// another.
		manager.notify(11, myNotification);
	}
	
	/**
	 * Each call starts one more thread on the same runnable. Every loop runs until permisosalir is
	 * true or the service is destroyed, so calling this while one runs leaves two loops launching
	 * the lock screen.
	 */
	public static void iniciar_hilo(){
		new Thread(reactivador).start();
	}

	public static void permiso_salir(boolean permiso) {
		permisosalir = permiso;

	}
	public static void llamadaencurso(boolean llamada) {
		llamada_en_curso = llamada;

	}

//	------------------------------------------------------------------------------------------------
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// el sistema vuelve a crear el servicio si lo detiene
		return START_STICKY;

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null; // no se permite enlazar con este servicio
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		// aqui no necesito nada

	}

	public static void setSegundoplano(Boolean plano) {
		segundo_plano = plano;
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("SERVICIOOO FUE DESTRUIDOOOOOOOOO   ;((((((((((((((((((((((");
		// this service's loop and receiver end with it; the restart below brings new ones
		reactivador.Hilo = null;
		unregisterReceiver(mReceiver);
		// Starts the service again as soon as it is destroyed, so it only stays stopped if the
		// system refuses the restart.
		Intent intent = new Intent(this,Servicio.class);
		startService(intent);
	}
	
	
//	------------------------------------------------------------------------------------------------
	
	public class reactivar_bloqueo implements Runnable{
		long tiempo;
		volatile Thread Hilo;

		reactivar_bloqueo(long tiempo) {
			this.tiempo = tiempo;
			Hilo = new Thread();

		}
		@Override
		public void run() {

			if(Hilo != null) {
				// The loop ends once permisosalir becomes true, either from the saved
				// preference or through permiso_salir, or when onDestroy clears Hilo.
				while(!permisosalir && Hilo != null) {
					
					try {
						Thread.sleep(tiempo);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// No launch while the app is marked as in the background or a call is in
					// progress. The loop keeps sleeping and checking.
					if(!segundo_plano && !llamada_en_curso) { 
						try {
							pantalla_bloqueo = new Intent(micontext.getApplicationContext(),Vista_previa.class);
							micontext.startService(pantalla_bloqueo);
							System.out.println("Servicio: lanzado Bloqueo");
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
					System.out.println("...........................................................");
				}
			}
		}
	}
}
