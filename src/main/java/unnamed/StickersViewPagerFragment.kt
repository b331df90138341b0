/*
 * Shows sticker packs in a tabbed, swipeable pager and lets the user add the pack on screen to
 * WhatsApp with a floating button. onViewCreated creates the progress dialog, wires the button,
 * then starts getStickers, which loads packs through StickerVerifier off the main thread and fills
 * the pager. The identifier and name fields always hold the pack on the visible page: the first
 * pack after loading, then whatever page is selected. Tapping the button runs addToWhatsApp, which
 * checks which WhatsApp variants are installed and already have the pack, shows an interstitial
 * and then launches the add intent for a result.
 */
package unnamed

import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import br.com.evverel.ventura.BuildConfig
import br.com.evverel.ventura.R
import br.com.evverel.ventura.stickers.model.StickerPack
import br.com.evverel.ventura.stickers.stickersverifier.WhitelistCheck
import br.com.evverel.ventura.util.HomeFragment
import br.com.evverel.ventura.videos.Utils

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class StickersViewPagerFragment : Fragment(), HomeFragment {

    companion object {
        /**
         * Keys of the extras put on the add intent in createIntentToAddStickerPack.
         */
        val EXTRA_STICKER_PACK_ID = "sticker_pack_id"
        val EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority"
        val EXTRA_STICKER_PACK_NAME = "sticker_pack_name"
        /**
         * Request code passed to startActivityForResult and matched in onActivityResult.
         */
        val ADD_PACK = 200

        fun getInstance(): StickersViewPagerFragment {
            return StickersViewPagerFragment()
        }
    }

    /**
     * Together with name, this is the pack the button adds. Both stay null until a load succeeds.
     */
    var identifier: String? = null
    var name: String? = null
    var activity: Activity? = null

    /**
     * Created in onViewCreated, so showProgress, getStickers and onDestroyView must not run before
     * it.
     */
    private lateinit var progress: ProgressDialog
    /**
     * Kept so onDestroyView can stop a load still in flight.
     */
    private var loading: Disposable? = null

    /**
     * Indexed by pager position in onPageSelected, so its order must match the adapter's pages.
     */
    var stickerPackList: java.util.ArrayList<StickerPack>? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
                R.layout.fragment_stickers_viewpager,
                container,
                false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog must exist before showProgress(true) below and before getStickers, whose
        // callbacks dismiss it.
        progress = ProgressDialog(context)
        progress.setMessage(getString(R.string.loading))
        showProgress(true)
        requireView().findViewById<FloatingActionButton>(R.id.fab)
                .setOnClickListener {
                    if (Utils.isOnline(requireContext())) {
                        // Both values are set when loading succeeds, so tapping before the list
                        // arrives, or after a failed load, does nothing.
                        addToWhatsApp(identifier ?: return@setOnClickListener, name ?: return@setOnClickListener)
                    } else {
                        Toast.makeText(
                                getContext(),
                                "Não foi possível adicionar esse pacote. Verifique sua conexão e tente novamente.",
                                Toast.LENGTH_LONG
                        ).show()
                    }
                }

        getStickers()
    }

    private fun showProgress(show: Boolean) {
        if (show) {
            progress.show()
        } else {
            progress.dismiss()
        }
    }

    fun getStickers() {
        // The pack list comes from the second item of the emitted pair. Verification runs on the
        // IO scheduler, and both callbacks run on the main thread, so they can touch views and the
        // dialog.
        loading = StickerVerifier.verifyStickers(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    stickerPackList = it.second
                    // Page 0 shows the first pack, so seeding the fields from index 0 makes the
                    // button match the initial page before any swipe.
                    identifier = stickerPackList!![0].identifier
                    name = stickerPackList!![0].name
                    initializeViewPager(it.second)
                    progress.dismiss()
                }, {
                    // On failure only the dialog is closed, and identifier stays null, so the
                    // button does nothing.
                    it.printStackTrace()
                    progress.dismiss()
                })
    }

    /** A load still running when the view goes away is dropped, with its dialog. */
    override fun onDestroyView() {
        loading?.dispose()
        progress.dismiss()
        super.onDestroyView()
    }

    private fun initializeViewPager(stickerList: java.util.ArrayList<StickerPack>) {
        // The pages are fragments nested in this one, so the adapter receives the child fragment
        // manager rather than the activity's.
        val adapter = StickersViewPagerAdapter(childFragmentManager, stickerList, context!!)
        requireView().findViewById<ViewPager>(R.id.viewpager_stickers).adapter = adapter
        requireView().findViewById<TabLayout>(R.id.tab_layout)
                .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewpager_stickers))
        // With exactly one pack there is nothing to switch between, so the tab strip is hidden.
        // With two or more it stays visible.
        if (stickerList.size == 1) {
            requireView().findViewById<TabLayout>(R.id.tab_layout).visibility = View.GONE
        }
        requireView()
                .findViewById<ViewPager>(R.id.viewpager_stickers)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {
                    }

                    override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                    ) {
                    }

                    // For example, selecting position 2 makes the button act on the third pack in
                    // stickerPackList.
                    override fun onPageSelected(position: Int) {
                        identifier = stickerPackList!![position].identifier
                        name = stickerPackList!![position].name
                    }
                })

    }


    /**
     * Stops early with an error toast when neither the consumer nor the business WhatsApp app is
     * installed. Otherwise both whitelist checks decide where the intent goes.
     */
    private fun addToWhatsApp(identifier: String, stickerPackName: String) {
        try {
            if (!WhitelistCheck.isWhatsAppConsumerAppInstalled(context!!.packageManager) && !WhitelistCheck.isWhatsAppSmbAppInstalled(
                            context!!.packageManager
                    )
            ) {
                Toast.makeText(
                        getContext(),
                        R.string.error_adding_sticker_pack,
                        Toast.LENGTH_LONG
                ).show()
                return
            }
            val stickerPackWhitelistedInWhatsAppConsumer =
                    WhitelistCheck.isStickerPackWhitelistedInWhatsAppConsumer(context!!, identifier)
            val stickerPackWhitelistedInWhatsAppSmb =
                    WhitelistCheck.isStickerPackWhitelistedInWhatsAppSmb(context!!, identifier)
            // Offer the pack only to the WhatsApp variants that don't have it yet
            when {
                // Neither app has the pack, so a chooser lets the user pick a target.
                !stickerPackWhitelistedInWhatsAppConsumer && !stickerPackWhitelistedInWhatsAppSmb ->
                    launchIntentToAddPackToChooser(identifier, stickerPackName)
                // Only the consumer app lacks it. For example, the business app already has it, so
                // the intent goes straight to the consumer package.
                !stickerPackWhitelistedInWhatsAppConsumer ->
                    launchIntentToAddPackToSpecificPackage(
                            identifier,
                            stickerPackName,
                            WhitelistCheck.CONSUMER_WHATSAPP_PACKAGE_NAME
                    )
                // Reached when the consumer app already has the pack but the business app does
                // not.
                !stickerPackWhitelistedInWhatsAppSmb ->
                    launchIntentToAddPackToSpecificPackage(
                            identifier,
                            stickerPackName,
                            WhitelistCheck.SMB_WHATSAPP_PACKAGE_NAME
                    )
                // By this point both apps already have the pack, so the user is told it was
                // already added.
                stickerPackWhitelistedInWhatsAppConsumer -> Toast.makeText(
                        getContext(), R.string.sticker_pack_already_added,
                        Toast.LENGTH_LONG
                ).show()
                else -> Toast.makeText(
                        getContext(), R.string.error_adding_sticker_pack,
                        Toast.LENGTH_LONG
                ).show()
            }
        } catch (e: Exception) {
            // Any exception from the checks or launches is logged and reported to the user with
            // the same error toast.
            Log.e("Stickers", "error adding sticker pack to WhatsApp", e)
            Toast.makeText(
                    getContext(), R.string.error_adding_sticker_pack, Toast
            .LENGTH_LONG
            ).show()
        }
    }

    private fun launchIntentToAddPackToSpecificPackage(
            identifier: String,
            stickerPackName: String,
            whatsappPackageName: String
    ) {
        // The loading overlay covers the screen while the interstitial is prepared. The callback
        // below hides it again before launching.
        requireView().findViewById<ConstraintLayout>(R.id.loadingView).visibility = View.VISIBLE
        val appodealHandler = AppodealHandler.getInstance(requireActivity())
        // The intent is only built and started inside this callback, so the add flow waits until
        // showIntersticial calls back.
        appodealHandler.showIntersticial(requireActivity()) {
            requireView().findViewById<ConstraintLayout>(R.id.loadingView).visibility = View.GONE

            val intent = createIntentToAddStickerPack(identifier, stickerPackName)
            // Restricts resolution to the chosen WhatsApp package, so no chooser appears.
            intent.setPackage(whatsappPackageName)
            try {
                // Throws ActivityNotFoundException when that package cannot handle the action,
                // which is turned into the error toast.
                startActivityForResult(intent, ADD_PACK)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                        getContext(),
                        R.string.error_adding_sticker_pack,
                        Toast.LENGTH_LONG
                ).show()
            }
        }

    }

    private fun launchIntentToAddPackToChooser(identifier: String, stickerPackName: String) {
        requireView().findViewById<ConstraintLayout>(R.id.loadingView).visibility = View.VISIBLE
        val appodealHandler = AppodealHandler.getInstance(requireActivity())
        // Same interstitial-then-launch sequence as the single-package path, but the intent is
        // wrapped in a chooser.
        appodealHandler.showIntersticial(requireActivity()) {
            requireView().findViewById<ConstraintLayout>(R.id.loadingView).visibility = View.GONE
            val intent =
                    createIntentToAddStickerPack(identifier, stickerPackName)
            try {
                startActivityForResult(
                        Intent.createChooser(
                                intent,
                                getString(R.string.add_to_whatsapp)
                        ), ADD_PACK
                )
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                        getContext(),
                        R.string.error_adding_sticker_pack,
                        Toast.LENGTH_LONG
                ).show()
            }
        }

    }

    private fun createIntentToAddStickerPack(identifier: String, stickerPackName: String): Intent {
        val intent = Intent()
        // The action string, id, authority and name extras make up the request that WhatsApp reads
        // to add a pack.
        intent.action = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
        intent.putExtra(EXTRA_STICKER_PACK_ID, identifier)
        // The authority comes from the build configuration, so it has to match this app's declared
        // content provider.
        intent.putExtra(
                EXTRA_STICKER_PACK_AUTHORITY,
                BuildConfig.CONTENT_PROVIDER_AUTHORITY
        )
        intent.putExtra(EXTRA_STICKER_PACK_NAME, stickerPackName)
        return intent
    }

    /**
     * Only the ADD_PACK request is handled, and only when it was cancelled. A success result falls
     * through silently.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ADD_PACK) {
            if (resultCode == Activity.RESULT_CANCELED) {
                // A cancel that carries data may include a validation_error string, which is only
                // logged. A cancel without data shows a retry toast.
                if (data != null) {
                    val validationError = data.getStringExtra("validation_error")
                    if (validationError != null) {
                        Log.e("Stickers", "Validation failed:$validationError")
                    }
                } else {
                    Toast.makeText(getContext(), "Pacote não adicionado. Tente novamente.", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Stores the given activity in the public activity field.
     */
    fun setContext(activity: Activity) {
        this.activity = activity
    }

}
