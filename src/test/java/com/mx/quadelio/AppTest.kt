package com.mx.quadelio

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.FragmentManager
import com.mx.quadelio.fragments.DialogAlertFragment
import android.widget.TextView
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.db.AppRoomDatabase
import com.mx.quadelio.mvp.view.home.HomeActivity
import com.mx.quadelio.mvp.view.login.LoginActivity
import insurer.InsurerServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Base of the tests: the app runs as App joins it (real Koin modules, Room, Retrofit) against the
 * stand-in server of stubs/server, started once per class on a free local port.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        lateinit var server: InsurerServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = InsurerServer.start(0)
            System.setProperty("quadelio.api.url", "http://127.0.0.1:${server.port()}${InsurerServer.API}")
            System.setProperty("quadelio.maps.url", "http://127.0.0.1:${server.port()}/maps/api/")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App
    val session: SessionBean get() = GlobalContext.get().get()
    val db: AppRoomDatabase get() = GlobalContext.get().get()

    @After
    fun stopApp() {
        // Robolectric makes a new Application per test, while Koin and the database singleton are global.
        db.close()
        AppRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        stopKoin()
    }

    /** Runs the main looper (and waits for the io threads) until the condition holds. */
    fun waitFor(what: String, timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** The next activity of the app it started (the system's permission requests passed over), launched as the system would. */
    fun next(): Activity {
        lateinit var intent: Intent
        waitFor("an activity to start") { shadowOf(app).nextStartedActivity?.takeIf { it.component != null }?.also { intent = it } != null }
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    /** Logs in through the login screen as the seeded juan.perez and returns the Home it opens. */
    fun logIn(): HomeActivity {
        // Home's map asks for the location: answered as by a user who allowed it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val login = launch(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.loginFragTxtUsr).setText("juan.perez@example.com")
        login.findViewById<EditText>(R.id.loginFragTxtPass).setText("Quadelio123")
        login.findViewById<View>(R.id.loginFragBtnLogin).performClick()
        return next() as HomeActivity
    }

    /** Room refuses the main thread: reads for the assertions run on another one. */
    fun <T> io(query: () -> T): T = Executors.newSingleThreadExecutor().submit(Callable(query)).get()

    /** The alert shown through this manager: its message, after which its OK button is clicked. */
    fun answer(fragments: FragmentManager): String {
        lateinit var alert: DialogAlertFragment
        waitFor("an alert", 30000) {
            (fragments.findFragmentByTag(DialogAlertFragment.TAG) as DialogAlertFragment?)?.also { alert = it }?.dialog?.isShowing == true
        }
        val message = alert.dialog!!.findViewById<TextView>(R.id.fragDialogMsg).text.toString()
        alert.dialog!!.findViewById<View>(R.id.fragDialogBtnOk).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return message
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
