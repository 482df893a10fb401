/*
 * Shows a full-screen overlay window, drawn in the system-alert layer from a service, that acts as
 * a lock screen; leer_secuencia first loads settings plus the stored sequence and recovery
 * password, then the background, prompt text and clock are drawn. The first touch on the board
 * swaps that prompt for four claw buttons and a confirm button, or hands the board to
 * Teclado_numerico. Each tap or long press appends a token and verificar_secuencia compares the
 * whole input; a match records exit permission, broadcasts it and stops the service. A wrong input
 * starts a worker thread that clears it after a pause and counts failed attempts, and the fifth
 * failure opens a recovery-password dialog. The UI and worker threads share the input, timer and
 * attempt fields under the service's monitor, and Handlers carry UI work back to the main thread.
 */
package dmr.screenlock.secuencetiger;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.DigitalClock;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.Date;

/**
 * Started-only service: every piece of state lives from onCreate until onDestroy, and a rotation
 * rebuilds it all through a restart.
 */
public class Vista_previa extends Service {

	/**
	 * Inflated analog clock layout; it is put on the board only when tiporeloj is 2, and is
	 * removed in keypad mode and in onDestroy.
	 */
	private View mRelojAnalogoView;
	private View mTopView;
	private DigitalClock hora;
	private TextView fecha;
	private WindowManager wm;
	private WindowManager.LayoutParams params;
	private Drawable fondo;
	/**
	 * Input so far, as comma-terminated tokens such as "1c,3l,"; it is emptied by confirm and by
	 * the timeout.
	 */
	private String cadena_secuencia ="";
	/**
	 * First line of secuencia_almacenada.txt; it must use the same token format as
	 * cadena_secuencia to ever match.
	 */
	private String cadena_almacenada;
	/**
	 * First line of contrasena_almacenada.txt, checked by the recovery dialog and passed on to the
	 * numeric keypad.
	 */
	private String contrasena_recuperacion; 
	private AlertDialog alert;
	private Typeface font;
	static final String PREFERENCIAS = "mis_preferences";
	private SharedPreferences getPref; 
	private Context contexto;
	/**
	 * Failed attempts, kept between 0 and 4; the alert resets it to 3, so after the first alert
	 * another one follows every second failure.
	 */
	private int intentos = 0;
	private contador_intentos micontador;
	/**
	 * Milliseconds since the last wrong input, advanced by the timer thread in 100 ms steps and
	 * reset to 0 by each new wrong input.
	 */
	private long ms = 0L;
	/**
	 * Timeout limit for ms; the timer clears the input once ms exceeds it.
	 */
	private long tiempo_espera = 1600;
	/**
	 * Volatile because the timer thread polls it without taking the lock.
	 */
	private volatile boolean contador_corriendo = false;
	private SoundPool soundPool;
	private int soundID;
	/**
	 * Vibration lengths in milliseconds for a long press and for the confirm button.
	 */
	int vibracion_pulsacion_larga =60;
	int vibracion_confirmar = 30;
    private SharedPreferences.Editor prefSave;
	/**
	 * Input mode from preferences: 0 builds the claw buttons, 1 the numeric keypad, 2 adds
	 * nothing.
	 */
	private  int seguridad = 0;
	private Vibrator vibrador;
	/**
	 * A colour of 17 means "use R.color.Color_texto"; any other value is used as the colour
	 * itself.
	 */
	private int tiporeloj, colorfecha, colortexto, tamanoFecha,tamanoHora,sonido,tamanotexto;
	private String textoactual;
	TextView textobloqueo;
	RelativeLayout tablero;
	ImageButton boton1, boton2, boton3, boton4, boton_confirmar;
	final String TAMANOTEXTO ="TAMANOTEXTO"; 
	final String TEXTO ="TEXTO";
	final String TIPOHORA ="TIPOHORA";
	final String TAMANOFECHA="TAMANOFECHA", TAMANOHORA ="TAMANOHORA", COLORFECHA ="COLORFECHA", COLORTEXTO ="COLORTEXTO"; 
	static final  String FUENTE ="FUENTE"; 
	int fuenteSelecionada;
	static final String SEGURIDAD = "SEGURIDAD";
	private static final String IMAGENFONDO = "IMAGENFONDO",IMAGENFONDOMIA ="IMAGENFONDOMIA",asset = "Dus.ttf";
	/**
	 * Static, so it is reset at the start of onCreate and cleared in onDestroy.
	 */
	private static Typeface mifuente= null;
	/**
	 * Gallery image path; when it is empty the built-in background chosen by RutaImagenMia is
	 * drawn.
	 */
	private String RutaImagen="";
	/**
	 * Starts as the stored choice 1 or 2, then IniciarGestorDeFondo overwrites it with a drawable
	 * resource id.
	 */
	private int RutaImagenMia =1;
	final String SONIDO="SONIDO";
	private boolean soundLoaded;
	/**
	 * Board size in pixels, measured on the first touch once layout has happened.
	 */
	int AltoVentana, AnchoVentana ;
	Teclado_numerico teclado ;
	/**
	 * Indexed with sonido-1, so the stored sonido values 1 to 20 pick a clip and 0 means no sound.
	 */
	Integer[] SONIDOS= { R.raw.sonido1, R.raw.sonido2, R.raw.sonido3, R.raw.sonido4, R.raw.sonido5, R.raw.sonido6, R.raw.sonido7, R.raw.sonido8,
			R.raw.sonido9,  R.raw.sonido10,  R.raw.sonido11, R.raw.sonido12, R.raw.sonido13,  R.raw.sonido14, R.raw.sonido15, R.raw.sonido16,
			R.raw.sonido17,  R.raw.sonido18, R.raw.sonido19, R.raw.sonido20 , }; 


	@Override
	public void onCreate() {
		super.onCreate();
		
		// The call on Servicio comes first, before any view is built.
		Servicio.setSegundoplano(true);
		// Full-screen translucent window in the system-alert layer; FLAG_NOT_FOCUSABLE keeps key
		// focus away from it, and FLAG_NOT_TOUCH_MODAL passes touches outside it to windows
		// behind.
		params = new WindowManager.LayoutParams(
						WindowManager.LayoutParams.MATCH_PARENT, 
						WindowManager.LayoutParams.MATCH_PARENT, 
						WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
						WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
						PixelFormat.TRANSLUCENT);
		wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater =(LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTopView = inflater.inflate(R.layout.activity_vista_previa, null);
		mRelojAnalogoView = inflater.inflate(R.layout.mi_relojpersonalizado_analogo, null);
		// Must run before the font switch and the views below, since they read the fields it
		// fills.
		leer_secuencia();
		mifuente = null;

		// Font choices 0 and 4 load asset files through FontCache, 1 to 3 use the system families,
		// and any other value leaves mifuente null.
		switch (fuenteSelecionada) {
		case 0:
			System.out.println("Fuente Cargada+++++++++++++++++++");
			mifuente = FontCache.get(asset, getApplicationContext());
			break;
		case 1:
			mifuente =Typeface.MONOSPACE;
			break;
		case 2:
			mifuente = Typeface.SANS_SERIF;
			break;
		case 3:
			mifuente =Typeface.SERIF;
			break;
		case 4:
			System.out.println("Fuente Cargada+++++++++++++++++++");
			mifuente = FontCache.get("comic.ttf", getApplicationContext());
			break;
		default:
			break;
		}

		wm.addView(mTopView , params);
		tablero = (RelativeLayout)mTopView.findViewById(R.id.Screen);

		// Needs tablero and mifuente, so it must follow the font choice and the board lookup.
		IniciarGestorDeFondo();
		tablero.setOnTouchListener(inicio);
		
		
		// tiporeloj 1 adds a digital clock, 2 the analog one, and other values add no clock.
		if(tiporeloj==1)
			agregar_reloj_digital();
		else if(tiporeloj==2)
			agregar_reloj_analogo();
		
		getPref = getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);

		// Turns off the system keyguard so that only this overlay guards the screen.
		KeyguardManager.KeyguardLock kl = ((KeyguardManager)getSystemService(KEYGUARD_SERVICE)).newKeyguardLock("keyguard");
		kl.disableKeyguard();
		System.out.println("Vista previa:  CREADOOOOO BLOQUEOOO");
		contexto=this;

		micontador = new contador_intentos();
		vibrador = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		// With no sound chosen, soundLoaded stays false and verificar_secuencia never plays
		// anything.
		if (sonido==0) { 
			soundLoaded = false; 
		} else {
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0); 
			// Loading is asynchronous; the callback sets soundLoaded so playback is skipped until
			// the clip is ready.
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) { 
					soundLoaded = true; 
				}
			}); 
			soundID = soundPool.load(this, SONIDOS[sonido-1],1);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Numeric password field for the recovery dialog, which opens after repeated failures.
		final EditText contrasena_ingresada = new EditText( this);
		contrasena_ingresada.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD );
		builder.setMessage(R.string.mensaje_recuperar_contrasena)
		.setView(contrasena_ingresada)
		.setCancelable(false)
		.setPositiveButton(R.string.mensaje_boton_desbloquear, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				// A null recovery password never equals the typed text, so the dialog cannot
				// unlock in that case.
				if ( contrasena_ingresada.getText().toString().equals(contrasena_recuperacion) ) { 
					// Contraseña correcta
					System.out.println("ALERT SYSTEM:  CONTRASEÑAS IGUALES -NUVO AJUSTE");
					// Correct password: permission is granted and the service stops itself, so
					// onDestroy takes the overlay down.
					Servicio.permiso_salir(true);
					Intent i = new Intent(contexto, Vista_previa.class);
					contexto.stopService(i);
				} else { // Fallo en la introduccion de la contraseña
					contrasena_ingresada.setText("");
				}
			}
		});
		alert = builder.create();
		// The dialog window is put in the system-alert layer so a service, which has no activity
		// window, can show it.
		alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	} 


	/**
	 * Places the inflated analog clock with the date below it; portrait puts it top-centre,
	 * landscape centres it vertically with a left margin of height/4. Example: a 1280x720
	 * landscape screen gives a 180 px margin for the clock and 240 px (height/3) for the date.
	 */
	private void agregar_reloj_analogo() {
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		boolean estaVertical;
		if(height>width)
			estaVertical = true;
		else 
			estaVertical = false;

		
		 
		android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		if(estaVertical){  
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
		} else{
			lp.addRule(RelativeLayout.CENTER_VERTICAL);  
			lp.leftMargin = height/4;

		} 

		// The id lets the date's BELOW rule refer to the clock.
		mRelojAnalogoView.setId(R.id.reloj);

		tablero.addView(mRelojAnalogoView, lp);
		
		lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, mRelojAnalogoView.getId());

		if(estaVertical){ 
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		} else{ 
			lp.leftMargin = height/3;
		}
		// Date in the default locale, formatted once; it does not change while the overlay is
		// showing.
		String currentDateString = DateFormat.getDateInstance().format(new Date());
		fecha = new TextView(getBaseContext());
		fecha.setTypeface(mifuente);
		fecha.setText(currentDateString);
		fecha.setTextSize(tamanoFecha);
		if(colorfecha==17)
			fecha.setTextColor(getResources().getColor(R.color.Color_texto));
		else	
			fecha.setTextColor(colorfecha);
		tablero.addView(fecha , lp);
	}

	/**
	 * Same layout as the analog version but with a DigitalClock; the clock also takes the date
	 * colour, and in landscape the date's margin is height/4, matching the clock's.
	 */
	private void agregar_reloj_digital() {
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		boolean estaVertical;

		if(height>width)
			estaVertical = true;
		else 
			estaVertical = false;

		android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		if(estaVertical){  
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
		} else{
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.leftMargin = height/4;

		} 

		hora = new DigitalClock(getApplicationContext());
		hora.setTextSize(tamanoHora);
		hora.setTypeface(mifuente);
		if(colorfecha==17)
			hora.setTextColor(getResources().getColor(R.color.Color_texto));
		else	
			hora.setTextColor(colorfecha);
		
		// Gives the clock the same id as the analog view so the date's BELOW rule can use it.
		hora.setId(R.id.reloj);
		tablero.addView(hora, lp);
		
		lp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, hora.getId());

		if(estaVertical){ 
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		} else{ 
			lp.leftMargin = height/4;
		}
		String currentDateString = DateFormat.getDateInstance().format(new Date());
		fecha = new TextView(getBaseContext());
		fecha.setTypeface(mifuente);
		fecha.setText(currentDateString);
		fecha.setTextSize(tamanoFecha);
		if(colorfecha==17)
			fecha.setTextColor(getResources().getColor(R.color.Color_texto));
		else	
			fecha.setTextColor(colorfecha);
		tablero.addView(fecha , lp);
	}

	// En caso de cargar alguna imagen desde la galeria del celular, esta se cargara en el fondo.
	//		RutaImagen vacia indica que no se ingreso ninguna imagen desde la galeria.
	private void IniciarGestorDeFondo() {

		// Prompt text pinned to the bottom centre with 30 px side and 50 px bottom margins; the
		// first touch removes it.
		textobloqueo = new TextView( getApplicationContext());
		RelativeLayout.LayoutParams  lptexto = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lptexto.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lptexto.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lptexto.setMargins(30,0,30,50);
		textobloqueo.setTypeface(mifuente);
		textobloqueo.setText(textoactual);
		textobloqueo.setTextSize(tamanotexto);
		if(colortexto==17)
			textobloqueo.setTextColor(getResources().getColor(R.color.Color_texto));
		else	
			textobloqueo.setTextColor(colortexto);
		
		tablero.addView(textobloqueo, lptexto);

		
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		// Choice 1 maps to fondo4 in landscape or fondo1 in portrait, choice 2 to fondo3 or
		// fondo2, and any other value is kept and used directly as a resource id.
		if (width > height) { // sistema en modo horizontal 

			if(RutaImagenMia==1){
				RutaImagenMia = R.drawable.fondo4;
			}else if(RutaImagenMia==2)
				RutaImagenMia = R.drawable.fondo3;

		}  else{ // sistema en modo vertical

			if (RutaImagenMia == 1) {
				RutaImagenMia = R.drawable.fondo1;
			}else if (RutaImagenMia ==2)
				RutaImagenMia = R.drawable.fondo2;
		}

		// A gallery path takes precedence and is decoded scaled to the screen size; otherwise the
		// resource picked above is drawn.
		if (RutaImagen !="") {
			Bitmap fon = decodeBitmapFromPath(RutaImagen  , width ,height);
			fondo = new BitmapDrawable( getResources() ,  fon);
			tablero.setBackgroundDrawable(fondo);
		}

		else {
			tablero.setBackgroundResource(RutaImagenMia);
		}

	}

	/**
	 * Two-pass decode: a bounds-only read gives the source size, then a subsampled decode keeps
	 * memory near screen size before the EXIF rotation.
	 */
	public Bitmap decodeBitmapFromPath(String path, int reqWidth, int reqHeight) { 
		// Carga primero un bitmap para medir el tamaño y calcular el factor de escala 
		final BitmapFactory.Options options = new BitmapFactory.Options(); 
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
		// no pixels.
		options.inJustDecodeBounds = true; 
		BitmapFactory.decodeFile(path, options); 
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight); options.inJustDecodeBounds = false; 
		Bitmap bmp = BitmapFactory.decodeFile(path, options); 
		return rotarBmpIgualOriginal(bmp, path); 
	} 

	/**
	 * Rotates the decoded image by its EXIF orientation so it appears the way the camera held it;
	 * EXIF values 6, 3 and 8 mean 90, 180 and 270 degrees, and any other value gives an identity
	 * matrix.
	 */
	public Bitmap rotarBmpIgualOriginal(Bitmap b, String pat){ 
		int orientation;
		Bitmap bitmap;
		try { 
			ExifInterface exif = new ExifInterface(pat); 
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL); 
			Log.d("EXIF", "Exif: " + orientation); 

			Matrix matrix = new Matrix(); 
			if (orientation == 6) {
				matrix.postRotate(90); 

			} 
			else if (orientation == 3) { 
				matrix.postRotate(180);
			} 
			else if (orientation == 8) { 
				matrix.postRotate(270); 
			} 
			// Creates a new bitmap through the matrix with filtering on, which is an unrotated
			// copy when the matrix is identity.
			bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),	matrix, true); // rotando bmp 
		}
		catch(Exception e){ RutaImagen = "";
		System.out.println("Error no se pudo leer la imagen retornando imagen por default");
		// Any failure, such as unreadable EXIF data or a null bitmap, empties the path and falls
		// back to the built-in drawable, whose id was already set by IniciarGestorDeFondo.
		bitmap = BitmapFactory.decodeResource(getResources(), RutaImagenMia);
		}
		return bitmap;
	} 

	/**
	 * Picks a power-free subsample factor from the image's shorter side. Example: a 4000x3000
	 * photo for a 720x1280 request is wider than tall, so round(3000/1280) = round(2.34) = 2. A
	 * result below 1 is treated by BitmapFactory as 1.
	 */
	public static int calculateInSampleSize( 
			BitmapFactory.Options options, int reqWidth, int reqHeight) { 
		// Raw height and width of image
		final int height = options.outHeight; 
		final int width = options.outWidth; 
		int inSampleSize = 1; 
		if (height > reqHeight || width > reqWidth) { 
			if (width > height) { 
				inSampleSize = Math.round((float)height / (float)reqHeight); 
			} 
			else{ 
				inSampleSize = Math.round((float)width / (float)reqWidth); 
			} 
		} 
		return inSampleSize;
	} 

	/**
	 * Landscape layout: a 2x2 grid of claws at the right edge with the confirm button centred
	 * between the two columns. Example for 1280x720: margins 68 and 64, claws 191x252, confirm
	 * 129, xInicial 706 and a vertical gap of 80, so the rows start at 68 and 400 and the right
	 * column at 1025.
	 */
	private void setComponentesHorizontal() {
		  final int MargenInferior = (int) (this.AltoVentana * 0.095);
		  final int MargenLaterales = (int) (this.AnchoVentana * 0.05);
		  final int AltoGarras = (int) (this.AltoVentana * 0.35);
		  final int AnchoGarras = (int) (AltoGarras * 0.76);
		  final int TamanoBotonCancelar = (int) (AnchoGarras * 0.68);
		  final int xInicial =  AnchoVentana - (MargenLaterales*3 + AnchoGarras*2);
		  final int separacionVerticalEntreGarras = AltoVentana - ((AltoGarras) *2 + MargenInferior*2);
		  
		boton1 = new ImageButton(getApplicationContext());
		boton1.setBackgroundResource(R.drawable.garra1_estados);
		RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(AnchoGarras,AltoGarras);
	    params.topMargin = MargenInferior;
	    params.leftMargin = xInicial;
		tablero.addView(boton1, params);

		boton2 = new ImageButton(getApplicationContext());
		boton2.setBackgroundResource(R.drawable.garra2_estados);
		RelativeLayout.LayoutParams params1 =new RelativeLayout.LayoutParams(AnchoGarras,AltoGarras);
		params1.topMargin = MargenInferior;
		params1.leftMargin = xInicial+AnchoGarras+MargenLaterales*2;

		tablero.addView(boton2, params1);

		boton3 = new ImageButton(getApplicationContext());
		boton3.setBackgroundResource(R.drawable.garra3_estados);
		RelativeLayout.LayoutParams params2 =new RelativeLayout.LayoutParams(AnchoGarras,AltoGarras);
		params2.topMargin = AltoGarras+separacionVerticalEntreGarras+MargenInferior;
		params2.leftMargin = xInicial;
		tablero.addView(boton3, params2);

		boton4 = new ImageButton(getApplicationContext());
		boton4.setBackgroundResource(R.drawable.garra4_estados);
		RelativeLayout.LayoutParams params3 =new RelativeLayout.LayoutParams(AnchoGarras,AltoGarras);
		params3.topMargin = AltoGarras+separacionVerticalEntreGarras+MargenInferior;
		params3.leftMargin = xInicial+AnchoGarras+MargenLaterales*2;
		tablero.addView(boton4, params3);

		boton_confirmar = new ImageButton(getApplicationContext());
		boton_confirmar.setBackgroundResource(R.drawable.boton_ok );
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(TamanoBotonCancelar, TamanoBotonCancelar);
	    	// Centres the confirm button vertically; with the example sizes its top is 360 - 64 =
	    	// 296.
	    	params4.topMargin =(AltoVentana/2) - (TamanoBotonCancelar/2);
	    	// Centres the button in the 2*MargenLaterales gap between the columns; with the
	    	// example sizes it spans 897 to 1026, centred on 961.
	    	params4.leftMargin = xInicial + AnchoGarras + MargenLaterales - (TamanoBotonCancelar/2);
		tablero.addView(boton_confirmar, params4);

	}




	/**
	 * Portrait layout: a 2x2 grid of claws at the bottom with the confirm button between the rows.
	 * Example for 720x1280: margins 57 and 68, claws 223x289, confirm 151, yInicial 588, so the
	 * rows start at 588 and 934 and the columns at 68 and 427.
	 */
	private void setComponentesVertical(){
		final int MargenInferior = (int) (this.AltoVentana * 0.045);
	    final int MargenLaterales = (int) (this.AnchoVentana * 0.095);
		final int AnchoGarras = (int) (this.AnchoVentana * 0.31);
		final int AltoGarras = (int) ((AnchoGarras) * 1.3);
		final int TamanoBotonCancelar = (int) (AnchoGarras * 0.68);
		final int yInicial = AltoVentana - (MargenInferior*2 + AltoGarras*2); 

		boton1 = new ImageButton(getApplicationContext()); // garra 1
		boton1.setBackgroundResource(R.drawable.garra1_estados);
		RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(AnchoGarras, AltoGarras);
		params.topMargin =yInicial;
		params.leftMargin =  MargenLaterales;

		tablero.addView(boton1, params);

		boton2 = new ImageButton(getApplicationContext()); //garra2
		boton2.setBackgroundResource(R.drawable.garra2_estados);
		RelativeLayout.LayoutParams params1 =new RelativeLayout.LayoutParams(AnchoGarras,  AltoGarras);
		params1.topMargin =yInicial;
		params1.leftMargin = MargenLaterales + (MargenLaterales*2) + AnchoGarras;

		tablero.addView(boton2, params1);

		boton3 = new ImageButton(getApplicationContext());  // garra3
		boton3.setBackgroundResource(R.drawable.garra3_estados);
		RelativeLayout.LayoutParams params2 =new RelativeLayout.LayoutParams(AnchoGarras, AltoGarras);
		params2.topMargin =yInicial + AltoGarras + MargenInferior;
		params2.leftMargin = MargenLaterales;


		tablero.addView(boton3, params2);

		boton4 = new ImageButton(getApplicationContext());	//garra4
		boton4.setBackgroundResource(R.drawable.garra4_estados);
		RelativeLayout.LayoutParams params3 =new RelativeLayout.LayoutParams(AnchoGarras, AltoGarras);
		params3.topMargin =yInicial + AltoGarras + MargenInferior;
		// Same x as boton2's expression, MargenLaterales*3 + AnchoGarras, so the right column
		// lines up.
		params3.leftMargin = MargenLaterales*3 + AnchoGarras;
		tablero.addView(boton4, params3);

		boton_confirmar = new ImageButton(getApplicationContext());
		boton_confirmar.setBackgroundResource(R.drawable.boton_ok);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(TamanoBotonCancelar, TamanoBotonCancelar);
		// Centres the button in the gap between rows; with the example sizes its centre is at 588
		// + 289 + 28 = 905.
		params4.topMargin =yInicial + AltoGarras + (MargenInferior/2) - (TamanoBotonCancelar/2);
		params4.leftMargin = AnchoVentana/2 - (TamanoBotonCancelar/2);
		tablero.addView(boton_confirmar, params4);


	}
	


	/**
	 * A tap adds "Nc," and a long press vibrates and adds "Nl,", where N is the claw number, and
	 * every addition is checked at once. Example: tapping claw 1 and then holding claw 3 builds
	 * "1c,3l,".
	 */
	private void setListenerGarras() {
		boton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				agregar_secuencia("1c");
				verificar_secuencia();
			} 
		});

		boton1.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				vibrador.vibrate(vibracion_pulsacion_larga);
				agregar_secuencia("1l");
				verificar_secuencia();
				// Returning true consumes the long press, so no extra click token is added for the
				// same touch.
				return true;
			}
		});


		boton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				agregar_secuencia("2c");
				verificar_secuencia();
			}
		});

		boton2.setOnLongClickListener(new View.OnLongClickListener() { 
			public boolean onLongClick(View v) {
				vibrador.vibrate(vibracion_pulsacion_larga);
				agregar_secuencia("2l");
				verificar_secuencia();
				return true;
			}
		});


		boton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				agregar_secuencia("3c");
				verificar_secuencia();
			}
		});

		boton3.setOnLongClickListener(new View.OnLongClickListener() { 
			public boolean onLongClick(View v) {
				vibrador.vibrate(vibracion_pulsacion_larga);
				agregar_secuencia("3l");
				verificar_secuencia();
				return true;
			}
		});

		boton4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				agregar_secuencia("4c");
				verificar_secuencia();
			}
		});
		boton4.setOnLongClickListener(new View.OnLongClickListener() { 
			public boolean onLongClick(View v) {
				vibrador.vibrate(vibracion_pulsacion_larga);
				agregar_secuencia("4l");
				verificar_secuencia();
				return true;
			}
		});

		// A matching sequence is accepted as soon as its last token is added, so confirm only ends
		// a wrong attempt: it stops the timer, clears the input, flashes the claws and counts a
		// failure.
		boton_confirmar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same lock as verificar_secuencia and the timer thread, which also touch these
				// fields.
				synchronized (Vista_previa.this) {
					contador_corriendo=false;
					ms=0L;
					vibrador.vibrate(vibracion_confirmar);
					cadena_secuencia = "";
					gestor_alerta_intento();
					if(intentos < 4){
						++intentos;
					}else{
						intentos=3;
						alert.show();
					}
				}
			}
		}); 
	}


	/**
	 * First touch on the board: it removes the prompt, measures the board and builds the input UI
	 * for the chosen mode, then unregisters itself so the buttons are created only once.
	 */
	View.OnTouchListener inicio = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId()==R.id.Screen) {
				
				if(textobloqueo!=null){
				tablero.removeView(textobloqueo);
				textobloqueo.setTypeface(null);
				textobloqueo=null;
				}
				System.out.println("Se dio click en el marcooo");
				// The board's bottom and right edges are taken as its height and width; this only
				// works after layout, which is why it happens on the first touch and not in
				// onCreate.
				AltoVentana = tablero.getBottom();  
				AnchoVentana = tablero.getRight();
				
				System.out.println("El amcho es   ="+AnchoVentana);
				System.out.println("El alto es   ="+AltoVentana);

					
				if(seguridad==0){
					
					if(AnchoVentana> AltoVentana){	
						setComponentesHorizontal();
						setListenerGarras();
					}
					else {
						setComponentesVertical();
						setListenerGarras();
					}		
				}else if (seguridad==1){
					// Keypad mode clears the clock, date and prompt so Teclado_numerico has the
					// whole board.
					tablero.removeView(mRelojAnalogoView);
					tablero.removeView(hora);
					tablero.removeView(fecha);
					tablero.removeView(textobloqueo);
					mRelojAnalogoView= null;
					hora = null;
					fecha = null;
					textobloqueo = null;
					 
					// Portrait passes width then height with true; landscape passes them in the
					// opposite order with false.
					if (AnchoVentana<AltoVentana) teclado = new Teclado_numerico(tablero, getApplicationContext(), AnchoVentana, AltoVentana, true, contrasena_recuperacion, sonido, vibracion_pulsacion_larga);
					else teclado = new Teclado_numerico(tablero, getApplicationContext(), AltoVentana, AnchoVentana, false ,contrasena_recuperacion, sonido, vibracion_pulsacion_larga);
					}
				
				else if (seguridad==2){
					
				}

					
			// Without this, every further touch would stack another set of buttons on the board.
			tablero.setOnTouchListener(null);
			}
		// Returning false leaves the touch free for the views that were just added.
		return false;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		System.out.println("VISTA_PREVIA: SERVICIO ONbIND --->  PARADO???");
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		System.out.println("CONFIGURACION CAMBIADA EN EL SERVICIO VISTA PREVIA");
		this.stopSelf();
		Intent pantalla_bloqueo = new Intent(contexto, Vista_previa.class);
		pantalla_bloqueo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		contexto.startService(pantalla_bloqueo);
	}


	/**
	 * Compares the whole input with the stored sequence after each token, so a correct prefix
	 * simply waits for more input.
	 */
	public synchronized void verificar_secuencia(){
		if( cadena_almacenada.equals(cadena_secuencia) ){
			if (soundLoaded) { 
				
				AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
				// Volume scales with the current music volume; for example, 7 of 15 plays at about
				// 0.47.
				float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); 
				float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
				float volume = actualVolume / maxVolume; 
				soundPool.play(soundID, volume, volume, 1, 0, 1f);		
			}  
			Servicio.permiso_salir(true);
			prefSave = getPref.edit();
			prefSave.putBoolean("ESTADO_PERMISO_SALIR", true); 
			// commit writes synchronously, so the flag is stored before the broadcast goes out and
			// the service stops.
			prefSave.commit();
			sendBroadCastpermiso();	
			this.stopSelf();
		} else {  
			if (contador_corriendo == false){  
				contador_corriendo = true;
				Thread contador = new Thread(micontador);
				contador.start();
			}
			else ms = 0;
		}
	}



	/**
	 * Synchronized because the timer thread empties cadena_secuencia under the same lock.
	 */
	private synchronized void agregar_secuencia(String posicion) {
		cadena_secuencia = cadena_secuencia + posicion +",";
	}

	/**
	 * Timer body, run on a new Thread each time verificar_secuencia starts it; it loops in 100 ms
	 * ticks while contador_corriendo is true.
	 */
	public class contador_intentos implements Runnable {
		 Thread Hilo = new Thread();

		contador_intentos() {
		}

		@Override
		public void run() {
			Looper.prepare();
			if ( Hilo != null ) { 
				while (contador_corriendo == true ) {
					try {
						Thread.sleep(100); 
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (Vista_previa.this) {
						// Starting from ms = 0, the check first passes on the 18th tick, when ms
						// is 1700.
						if ( ms > tiempo_espera ) {
							try{
								System.out.println("Tiempoo agotado: secuencia erronea se reincia todo");
								vibrador.vibrate(80);
								cadena_secuencia = "";	
								// The Handlers were created on the main thread, so these messages
								// move the button flash and the alert off this worker thread.
								mHandler_intento.sendEmptyMessage(0);
								// Same attempt rule as the confirm button: four increments, then
								// the alert on the fifth failure with the count reset to 3.
								if(intentos < 4){
									++intentos;
								}else{
									mHandler.sendEmptyMessage(0);
									intentos=3;
									System.out.println("Alerta mostrada");
								}
								ms = 0;
								contador_corriendo = false;
							}catch (NullPointerException e) {
								e.printStackTrace();
							}
						}
						// Runs after a reset too, so ms is 100 when the loop ends; it is not set
						// back to 0 before the next run starts.
						ms = ms + 100;
					}
					System.out.println("..... Tiempo espera ............=="+ ms);
				} 
			}
		}
	}

	/**
	 * Default values: digital clock, colour sentinel 17, sizes 26/48/22, no sound, the app name as
	 * prompt, font 0 and mode 0. An empty sequence, a missing file or a null line, which makes
	 * equals throw, all show the same toast, grant exit permission and stop the service.
	 */
	public void leer_secuencia(){
		getPref = getSharedPreferences(Vista_previa.PREFERENCIAS, Context.MODE_PRIVATE);

		RutaImagen= getPref.getString(IMAGENFONDO, RutaImagen);
		RutaImagenMia   = getPref.getInt(IMAGENFONDOMIA, RutaImagenMia);
		tiporeloj	= getPref.getInt(TIPOHORA,1);
		colorfecha	= getPref.getInt(COLORFECHA,17);
		colortexto	= getPref.getInt(COLORTEXTO,17);
		tamanoFecha	= getPref.getInt(TAMANOFECHA,26);
		tamanoHora	= getPref.getInt(TAMANOHORA,48);
		sonido		= getPref.getInt(SONIDO,0);
		textoactual = getPref.getString(TEXTO, this.getResources().getString(R.string.app_name));
		tamanotexto	= getPref.getInt(TAMANOTEXTO,22);
		fuenteSelecionada = getPref.getInt(Vista_previa.FUENTE, 0);

		seguridad = getPref.getInt(Vista_previa.SEGURIDAD, 0);

		BufferedReader fin = null, fin2 = null;
		try { 
			fin = 
					new BufferedReader(
							new InputStreamReader(
									openFileInput("secuencia_almacenada.txt")));
			fin2 = 
					new BufferedReader(
							new InputStreamReader(
									openFileInput("contrasena_almacenada.txt")));

			// Leemos la contraseña
			String contrasena = fin2.readLine(); 
			fin2.close(); 
			// Leemos la secuencia almacenada.
			String secuencia = fin.readLine(); 
			fin.close();
			// condicion para no cargar vacio en caso de  no haberse almacenado ninguna secuencia
			if( secuencia.equals("")){
				Toast toast = Toast.makeText(getApplicationContext(), R.string.mensaje_secuencia_no_establecida, Toast.LENGTH_SHORT);
				toast.show();
				Servicio.permiso_salir(true);
				this.stopSelf();
			}else {
				contrasena_recuperacion  = contrasena;
				cadena_almacenada = secuencia;
			}
		}
		catch (Exception ex) {
			Toast toast = Toast.makeText(getApplicationContext(), R.string.mensaje_secuencia_no_establecida, Toast.LENGTH_SHORT);
			toast.show();
			Servicio.permiso_salir(true);
			this.stopSelf();
			Log.e("Ficheros", "Error al leer fichero desde memoria interna");
		}	 
		finally {
			// Closes the readers again on every path; closing an already closed BufferedReader has
			// no effect.
			try { if (fin != null) fin.close(); if (fin2 != null) fin2.close(); } catch (IOException e) { }
		}
	}
	/**
	 * Presses or releases all four claws together; it touches views, so it is only called through
	 * the main-thread Handlers.
	 */
	private void selecionar_estado_botones( boolean estado ){
		boton1.setPressed(estado);
    	boton2.setPressed(estado);
    	boton3.setPressed(estado);
    	boton4.setPressed(estado);
	}
	
	/**
	 * Implicit broadcast with action "PERMISO_SALIR"; any receiver registered for that action gets
	 * it.
	 */
	private void sendBroadCastpermiso() {
		// Envia el broadcast de permiso de salida.
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("PERMISO_SALIR");
		sendBroadcast(broadcastIntent);
		System.out.println("Envio de solicitud iniciar salida"); 

	}
	/**
	 * Shows the recovery dialog on the main thread when the timer thread asks for it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			alert.show();
		};
	}; 
	
	Handler mHandler_intento = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			
			gestor_alerta_intento();
		};
	}; 
	Handler mHandler_estadobotones_true = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			selecionar_estado_botones(true);
		};
	}; 
	
	Handler mHandler_estadobotones_false = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			selecionar_estado_botones(false);
		};
	}; 
	
	/**
	 * Flashes the claws for 250 ms as failure feedback; the sleep runs on its own thread so the UI
	 * thread is never blocked.
	 */
	private void gestor_alerta_intento() {
		Thread mythread = new Thread() {

			public void run() {
				try {
					System.out.println("cambiando estado botones");
					mHandler_estadobotones_true.sendEmptyMessage(0);
					Thread.sleep(250);
					mHandler_estadobotones_false.sendEmptyMessage(0);

				} catch (Exception e) {

				}
			}
		};
		mythread.start();
	}
	
	/**
	 * Clearing contador_corriendo lets a running timer thread leave its loop on the next tick;
	 * removing mTopView takes the overlay off the screen, and the static font is cleared.
	 */
	@Override
	public void onDestroy() { 
		super.onDestroy(); 

		tablero.removeView(mRelojAnalogoView);
		mRelojAnalogoView = null;
		contador_corriendo = false;
		micontador =null;
		if (hora != null){
		tablero.removeView(hora);
		hora.setTypeface(null);
		hora = null;
		}
		if (fecha != null){
		tablero.removeView(fecha);
		fecha.setTypeface(null);
		fecha = null;
		}
		mifuente = null;
		tablero.setBackgroundDrawable(null);
	    tablero = null;
		wm.removeView(mTopView);
		fondo = null;
		alert = null;
		mTopView = null;

		System.out.println("SERVICIOOO VISTA PREVIA FUE DESTRUIDOOOOOOOOO   ;((((((((((((((((((((((");
	} 

	
}
