/*
 * Shows the about screen: a list of social links, plus view groups that buy ad removal, share the
 * app or send feedback. Tapping an ads view creates an InAppPurchaseHandler, and its setup result
 * either opens a dialog that starts the purchase flow or shows an error. Purchase outcomes arrive
 * in mOnCompletedListener, which sets the ad-removal flag in the host's SharedPrefsStorage and
 * shows a message. That message's OK button reinitializes the app through AppUtil. The host must
 * be MainActivity, since the fragment casts its context to fetch the storage.
 */
package br.com.evverel.ventura.about

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.evverel.ventura.MainActivity
import br.com.evverel.ventura.R
import br.com.evverel.ventura.billing.InAppPurchaseHandler
import br.com.evverel.ventura.billing.OnCompletedListener
import br.com.evverel.ventura.util.AppUtil
import br.com.evverel.ventura.util.HomeFragment
import br.com.evverel.ventura.util.IntentSender
import br.com.evverel.ventura.util.SharedPrefsStorage

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class AboutFragment : Fragment(), HomeFragment {
    /**
     * Replaced by a new handler on every ads tap. showOptionsDialog's positive button uses
     * whichever handler is current.
     */
    private var mBillingProvider: InAppPurchaseHandler? = null
    private var mSharedPrefsStorage: SharedPrefsStorage? = null
    /**
     * Built in onViewCreated with the loading message; showProgress shows or dismisses it.
     */
    private var progress: ProgressDialog? = null

    /**
     * OK with a non-null purchase list and ITEM_ALREADY_OWNED both set the flag to true, while
     * USER_CANCELED sets it to false. Any other code changes nothing and shows no dialog. Every
     * dialog shown here restarts the app when OK is pressed.
     */
    private val mOnCompletedListener: OnCompletedListener =
        OnCompletedListener { responseCode, purchases ->
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                mSharedPrefsStorage?.setPurchasedRemoveAdsProduct(true)
                showErrorDialog(getString(br.com.evverel.ventura.R.string.billing_success))
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                mSharedPrefsStorage?.setPurchasedRemoveAdsProduct(false)
                Log.d(
                    "CHVG",
                    "onPurchasesUpdated() response: User cancelled$responseCode"
                )
                showErrorDialog(getString(br.com.evverel.ventura.R.string.billing_canceled))
            } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                mSharedPrefsStorage?.setPurchasedRemoveAdsProduct(true)
                showErrorDialog(getString(br.com.evverel.ventura.R.string.billing_already_owner))
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_about,
            container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException when the host is not MainActivity.
        mSharedPrefsStorage = (requireContext() as MainActivity).sharedPrefsStorage()
        progress = ProgressDialog(requireContext()).apply {
            setMessage(getString(R.string.loading))
        }
        initRecyclerview()
        initListeners()
    }

    fun showProgress(show: Boolean) {
        if (show) progress?.show() else progress?.dismiss()
    }

    /**
     * Each Group lists member view ids. A listener is attached to every member, so any view in the
     * group acts as the same button.
     */
    private fun initListeners() {
        requireView().findViewById<Group>(R.id
            .group_ads).referencedIds.forEach {
            view?.findViewById<View>(it)
                ?.setOnClickListener { initBillingProvider() }
        }

        requireView().findViewById<Group>(R.id
            .group_share).referencedIds.forEach {
            view?.findViewById<View>(it)
                ?.setOnClickListener {
                    IntentSender.shareApp(
                        requireContext(),
                        getString(R.string.app_name),
                        getString(R.string.app_url)
                    )
                }
        }

        requireView().findViewById<Group>(R.id
            .group_feedback).referencedIds.forEach {
            view?.findViewById<View>(it)
                ?.setOnClickListener {
                    IntentSender.sendFeedBack(
                        requireContext(),
                        getString(R.string.app_name)
                    )
                }
        }
    }

    /**
     * Each tap builds a new handler. The setup result arrives in the listener below, which decides
     * whether the options dialog or an error dialog follows.
     */
    private fun initBillingProvider() {
        mBillingProvider = InAppPurchaseHandler(requireActivity(),
            object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                val responseCode = result.responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    showOptionsDialog()
                    Log.i("CHVG", "onBillingSetupFinished() response: $responseCode")
                } else {
                    showErrorDialog(
                        "Não foi possível efetuar a compra agora. " +
                                "Tente novamente mais tarde."
                    )
                    Log.w(
                        "CHVG",
                        "onBillingSetupFinished() error code: $responseCode"
                    )
                }
            }

            // This listener only logs the disconnect.
            override fun onBillingServiceDisconnected() {
                Log.w("CHVG", "onBillingServiceDisconnected()")
            }
        }, mOnCompletedListener)
    }

    /**
     * Returns early while the host activity is finishing, so no dialog is attached to a closing
     * window.
     */
    private fun showOptionsDialog() {
        if (activity?.isFinishing!!) return
        val dialog = AlertDialog.Builder(requireContext()).setMessage("a")
            .setTitle("b")
            .setPositiveButton("c")
            { dialog, _ ->
                mBillingProvider?.initPurchaseFlow()
                dialog.dismiss()
            }.setNegativeButton("a")
            { dialog, _ -> dialog.dismiss() }.create()

        // Buttons exist only once the dialog is shown, so the negative button's color is set in
        // the show listener.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(requireActivity(), R.color.black))
        }
        dialog.show()
        // Hides the progress dialog once the options are on screen.
        showProgress(false)
    }

    /**
     * Serves success, cancel, already-owned and setup-failure messages alike. It skips showing
     * when the activity is finishing.
     */
    private fun showErrorDialog(message: String) {
        if (activity?.isFinishing!!) return
        AlertDialog.Builder(requireContext()).setMessage(message)
            .setTitle(getString(R.string.app_name))
            .setPositiveButton("ok") { dialog, _ ->
                dialog.dismiss()
                // Runs after dismiss, restarting the app so the updated purchase flag takes effect
                // from a fresh start.
                AppUtil.reinitializeApp(requireActivity())
            }
            .create().show()
    }

    companion object {
        /**
         * Returns a new instance on every call, so each tab tap in MainActivity builds a fresh
         * fragment.
         */
        fun getInstance() = AboutFragment()
    }

    override fun onDestroyView() {
        if (view != null) {
            // Clears every child of the root view's parent container before the view is destroyed.
            val parent = view?.parent as ViewGroup?
            parent?.removeAllViews()
        }
        super.onDestroyView()
    }

    /**
     * Lists SocialNetworkList.allItens vertically. A click opens the URL in a specific app package
     * first and falls back to any handler.
     */
    fun initRecyclerview() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val adapter: RecyclerView.Adapter<SocialNetworksAdapter.ViewHolder> =
            SocialNetworksAdapter(
                requireContext(), SocialNetworkList.allItens,
                object : OnItemClicked {
                    override fun onItemClicked(url: String, isInstagram: Boolean) {
                        val uri = Uri.parse(url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        // isInstagram picks which app package the link intent is restricted to.
                        if (isInstagram) {
                            intent.setPackage("com.instagram.android")
                        } else {
                            intent.setPackage("com.google.android.youtube")
                        }
                        // If that package is not installed, startActivity throws
                        // ActivityNotFoundException. The catch then reopens the same URL with no
                        // package set, so any app that handles it can.
                        try {
                            requireContext().startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // WEB link
                            requireContext().startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(url)
                                )
                            )
                        }
                    }
                })

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview_social_networks)
        recyclerView.setLayoutManager(layoutManager)
        // A fixed size lets RecyclerView skip re-measuring itself when item content changes.
        recyclerView.setHasFixedSize(true)
        // With nested scrolling off, the list does not pass scroll events to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setAdapter(adapter)
    }

}
