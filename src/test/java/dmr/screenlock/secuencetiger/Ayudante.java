/*
 * Static helpers build the app's screens under Robolectric and chain them together. ajustes builds
 * the activity named by the manifest's launcher intent. siguiente consumes the intent a screen
 * just started and builds that activity from it. fila taps a list row and drains the main looper
 * so the click's work runs. avanzados and avanzado combine these to reach screens two steps away.
 * guardar_secuencia writes the stored files through Home, and bloqueo creates the Vista_previa
 * service and touches it once so its controls exist.
 */
package dmr.screenlock.secuencetiger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app's screens the way the app itself hands them on. */
class Ayudante {

	/**
	 * All files and preferences the tests read or write go through this application context.
	 */
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Ajustes, through the manifest's launcher intent. */
	static Ajustes ajustes() throws Exception {
		// The launcher is looked up from the package manager instead of being named, so the test
		// follows the manifest; with no launcher intent, getComponent throws.
		Intent inicio = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// setup drives the activity through create, start and resume; the cast throws if the
		// launcher is not Ajustes.
		return (Ajustes) Robolectric.buildActivity(Class.forName(inicio.getComponent().getClassName()).asSubclass(Activity.class), inicio).setup().get();
	}

	/** The activity that desde started last, created from its intent. */
	static <T extends Activity> T siguiente(Activity desde, Class<T> clase) throws Exception {
		// This consumes the next queued start intent, so an unconsumed earlier start is returned
		// here instead and fails the class check.
		Intent intent = shadowOf(desde).getNextStartedActivity();
		assertEquals(clase.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(clase, intent).setup().get();
	}

	/** Taps a row of the menu and returns the menu. */
	static <T extends Activity> T fila(T menu, int posicion) {
		// Ajustes_avanzados keeps its rows in R.id.lista, while any other menu passed here uses
		// R.id.list.
		ListView lista = (ListView) menu.findViewById(menu instanceof Ajustes_avanzados ? R.id.lista : R.id.list);
		// performItemClick needs a row view, so one is built fresh from the adapter, and the
		// position doubles as the id.
		lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion, posicion);
		// This runs the work the click posted to the main looper, such as starting or finishing an
		// activity.
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	/** The advanced settings, opened from Ajustes. */
	static Ajustes_avanzados avanzados() throws Exception {
		Ajustes ajustes = ajustes();
		// Intents that Ajustes started during setup are dropped here, so siguiente sees only the
		// one from the button.
		shadowOf(ajustes).clearNextStartedActivities();
		ajustes.findViewById(R.id.cambiar_secuencia).performClick();
		return siguiente(ajustes, Ajustes_avanzados.class);
	}

	/** The screen that a row of the advanced settings opens. */
	static <T extends Activity> T avanzado(int posicion, Class<T> clase) throws Exception {
		return siguiente(fila(avanzados(), posicion), clase);
	}

	/**
	 * The sequence uses comma-ended steps: "1c,3l," means tap claw 1, then long-press claw 3, as
	 * Vista_previaTest shows.
	 */
	static void guardar_secuencia(String secuencia, String contrasena) {
		Home.guardar_archivo(app(), "secuencia_almacenada.txt", secuencia);
		Home.guardar_archivo(app(), "contrasena_almacenada.txt", contrasena);
	}

	/** The lock overlay as the host creates it, before a touch replaces its text by the controls. */
	static Vista_previa bloqueo_sin_tocar() {
		return Robolectric.buildService(Vista_previa.class).create().get();
	}

	/** The lock overlay with its controls built by the first touch. */
	static Vista_previa bloqueo() {
		Vista_previa bloqueo = bloqueo_sin_tocar();
		// One ACTION_DOWN at (5,5), with down and event time 0, is enough to make tablero build
		// the controls.
		bloqueo.tablero.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		return bloqueo;
	}
}
