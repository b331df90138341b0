/*
 * Puts a fragment into the container id with replace and records the transaction on the back
 * stack, so Back restores the previous fragment.
 */
package br.com.dorredor.simplewallpaperlib.flowmanager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentFlowManager {

    companion object {

        fun showFragment(fragment: Fragment, fragmentPlacement: Int, fragmentManager: FragmentManager) {
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(fragmentPlacement, fragment)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }
}
