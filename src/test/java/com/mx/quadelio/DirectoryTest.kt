/*
 * Checks the phone directory screen opened from Home's menu. numbers reads each row's visible
 * texts in the two recyclers, one for the insurer's numbers and one for public ones, and compares
 * them with the expected lists. The tests also check that tapping a public row starts a dial
 * intent, and that stored numbers show while offline and are replaced once online.
 */
package com.mx.quadelio

import android.content.Intent
import android.view.View
import com.mx.quadelio.db.entity.EmergenciaEntity
import com.mx.quadelio.mvp.view.home.HomeActivity
import com.mx.quadelio.mvp.view.home.telefonico.DirTelefonicoFragment
import org.junit.Assert.assertEquals
import org.junit.Test

class DirectoryTest : HomeUserTest() {

    private val insurer = listOf("Cabina de siniestros 8009112000", "Asistencia vial 8002622000", "Atención a clientes 5553224000")
    private val public = listOf("Emergencias 911", "Denuncia anónima 089", "Ángeles Verdes 078")

    private fun open(home: HomeActivity): DirTelefonicoFragment {
        home.findViewById<View>(R.id.homeMenuTel).performClick()
        return shown(home, DirTelefonicoFragment::class.java)
    }

    /**
     * Each row becomes one string, its shown texts joined by a space, for example a description
     * followed by its number.
     */
    private fun numbers(dir: DirTelefonicoFragment, recycler: Int) = rows(dir, recycler).map { texts(it).joinToString(" ") }

    @Test
    fun insurerAndPublicNumbersTapDials() {
        val home = logIn()
        // The table is emptied first, so the expected lists can only appear through a new load by
        // the screen.
        io { db.emergenciaDao().deleteAll() }
        val dir = open(home)
        waitFor("the numbers") { numbers(dir, R.id.fragDirTelRecyclerAna) == insurer && numbers(dir, R.id.fragDirTelRecyclerPublic) == public }
        rows(dir, R.id.fragDirTelRecyclerPublic)[0].performClick()
        assertEquals("tel:911", started(Intent.ACTION_DIAL).dataString)
    }

    @Test
    fun storedNumbersWhenOfflineRefreshedWhenOnline() {
        val home = logIn()
        io { db.emergenciaDao().insert(EmergenciaEntity(99).apply { tipoServicio = 2; descripcion = "Cruz Roja"; telefono = "065" }) }
        online(false)
        var dir = open(home)
        // Offline, the screen shows stored rows: the three public numbers saved at login, followed
        // by the inserted row with tipoServicio 2, which the test expects at the end of the public
        // list.
        waitFor("the stored numbers") { numbers(dir, R.id.fragDirTelRecyclerPublic) == public + "Cruz Roja 065" }
        assertEquals(insurer, numbers(dir, R.id.fragDirTelRecyclerAna))
        online(true)
        dir = open(home)
        // Back online, the inserted row is gone, so the refreshed numbers replace the stored ones
        // rather than merging with them.
        waitFor("the refreshed numbers") { numbers(dir, R.id.fragDirTelRecyclerPublic) == public }
    }
}
