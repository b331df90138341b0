/*
 * Shows every sound in a three-column grid. A tap plays it, and a long press opens
 * CustomBottomDialog once storage permissions allow it. mSound carries the long-pressed sound
 * across the permission request to openDialog. The floating button picks a random item and scrolls
 * to it. After a short delay it clicks that item's view, with shouldStartAudio and random linking
 * the two steps.
 */
package br.com.evverel.ventura.sounds

import android.Manifest
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.evverel.ventura.R
import br.com.evverel.ventura.data.SoundsItens
import br.com.evverel.ventura.util.HomeFragment
import kotlinx.android.synthetic.main.fragment_sounds.view.*
import java.util.Random

class SoundsFragment : Fragment(), HomeFragment {
    /**
     * Set by startRandomSound and cleared only after the chosen item has been clicked.
     */
    private var shouldStartAudio: Boolean = false
    /**
     * Last long-pressed sound, kept so openDialog can still use it after the permission result
     * arrives.
     */
    private var mSound: Int = 0
    /**
     * Holds only the latest player; earlier ones are no longer referenced here.
     */
    private var ring: MediaPlayer? = null
    private var gridLayoutManager : GridLayoutManager? = null

    private var random:  Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View? {
        return inflater.inflate(R.layout.fragment_sounds, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // Called after super.onViewCreated, so requireView returns the inflated layout.
        requireView().floatingActionButton.setOnClickListener {
            startRandomSound()
            val animation = AnimationUtils.loadAnimation(context, R.anim.rotate)
            requireView().floatingActionButton.startAnimation(animation)
        }
    }

    private fun initRecyclerView() {
        gridLayoutManager = GridLayoutManager(context, 3)
        gridLayoutManager!!.isItemPrefetchEnabled = false
        requireView().recyclerview.layoutManager = gridLayoutManager
        requireView().recyclerview.setHasFixedSize(true)
        val adapter = SoundsAdapter(requireContext(), SoundsItens.getItensList(), object : RecyclerViewClickListener {
            override fun onClick(sound: Int, view: View) {
                playAudio(sound, view)
            }

            override fun onLongClick(sound: Int) {
                mSound = sound
                // Asks only below Android 11 when both write and read are denied. On API 30 or
                // later the first clause is false, so the dialog opens at once, as it does when
                // read alone is granted.
                if((Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                            PermissionChecker.checkSelfPermission(requireContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) && PermissionChecker.checkSelfPermission(requireContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED)
                {
                    // The result comes back to onRequestPermissionsResult below with this request
                    // code.
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                        MY_PERMISSIONS_REQUEST)
                } else {
                    openDialog()
                }
            }        })
        requireView().recyclerview.isNestedScrollingEnabled = false
        requireView().recyclerview.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling down (dy > 0) hides the button and scrolling up shows it; the
                // visibility checks skip redundant calls.
                if (dy > 0  && requireView().floatingActionButton.visibility == View.VISIBLE) {
                    requireView().floatingActionButton.hide();
                } else if (dy < 0 && requireView().floatingActionButton.visibility != View.VISIBLE) {
                    requireView().floatingActionButton.show();
                }
            }
        })
        requireView().recyclerview.adapter = adapter
    }

    private fun openDialog() {
        val bottomSheetDialog = CustomBottomDialog(requireContext())
        // Set before show so the share action has an activity; setSound must precede any button
        // tap.
        bottomSheetDialog.ownerActivity = requireActivity()
        bottomSheetDialog.setSound(mSound)
        bottomSheetDialog.show()
    }

    private fun playAudio(sound: Int, view: View?) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.pulse)
        view?.startAnimation(animation)
        // Every tap creates a new MediaPlayer and replaces the reference, so a sound that is still
        // playing keeps going when another one starts; each player is released when it completes.
        ring = MediaPlayer.create(context, sound)
        ring!!.start()
        ring!!.setOnCompletionListener {
            // At completion the player is normally no longer playing, so it is released here.
            if(it.isPlaying) return@setOnCompletionListener
            it.release()
        }
    }
    companion object {
        /**
         * Returns a new fragment each call.
         */
        fun getInstance() = SoundsFragment()
        private const val MY_PERMISSIONS_REQUEST = 5050
    }

    private fun startRandomSound() {
        val rand = Random()
        // Picks a position among all the items of the list.
        random = rand.nextInt(requireView().recyclerview.adapter!!.itemCount)
        shouldStartAudio = true
        // scrollToPosition only requests a layout, so the holder may not exist yet; hence the
        // delayed lookup.
        requireView().recyclerview.layoutManager!!.scrollToPosition(random)
        // The check runs on the main thread 50 ms later, when the layout after the scroll has
        // normally finished; a holder not laid out by then, or a view already gone, plays nothing.
        Handler().postDelayed({
            if (shouldStartAudio && view != null) {
                if( requireView().recyclerview.findViewHolderForAdapterPosition(random) != null) {
                    // Triggers the adapter's click listener, so playAudio runs with this view and
                    // its pulse animation.
                    requireView().recyclerview.findViewHolderForAdapterPosition(random)!!.itemView.performClick()
                    shouldStartAudio = false
                }
            }
        }, 50)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Any other request code falls through to the toast.
        when (requestCode) {
            MY_PERMISSIONS_REQUEST -> {
                // An empty result, which happens when the request is cancelled, counts as denied.
                val granted = grantResults.isNotEmpty() && !grantResults.any { it != PackageManager.PERMISSION_GRANTED }
                if (granted) {
                    openDialog()
                    return
                }
            }
        }
        // Shown when the permissions were denied or the code did not match.
        Toast.makeText(requireContext(), "Para compartilhar o áudio é necessário conceder as permissões ao app", Toast.LENGTH_LONG).show()
    }
}
