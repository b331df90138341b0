/*
 * Wraps loading and validating all sticker packs in a cold Observable. The work runs on whatever
 * thread subscribes. On success it emits one Pair with a null first element and the loaded list,
 * then completes. Any exception from loading or validation is logged and re-emitted as a new
 * Exception carrying only the message, and a null context fails at once.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.util.Pair
import br.com.evverel.ventura.stickers.model.StickerPack
import br.com.evverel.ventura.stickers.stickersverifier.StickerPackLoader
import br.com.evverel.ventura.stickers.stickersverifier.StickerPackValidator
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

class StickerVerifier {
    companion object {
        fun verifyStickers(context: Context?): Observable<Pair<String, ArrayList<StickerPack>>> {

            return Observable.create(ObservableOnSubscribe<Pair<String, ArrayList<StickerPack>>> {
                try {
                    if (context != null) {
                        val stickerPacks = StickerPackLoader.fetchStickerPacks(context)
                        // Execution continues past this onError, but the emitter ignores events
                        // after a terminal one, so subscribers see only the error.
                        if (stickerPacks.size == 0) {
                            it.onError(Exception("could not find any packs"))
                        }
                        for (stickerPack in stickerPacks) {
                            // The return value is not read, so only an exception thrown here
                            // changes the outcome, and one bad pack fails the whole emission.
                            StickerPackValidator.verifyStickerPackValidity(context, stickerPack)
                        }
                        it.onNext(Pair(null, stickerPacks))
                        it.onComplete()
                    } else {
                        it.onError(Exception("could not fetch sticker packs"))
                    }
                } catch (e: Exception) {
                    Log.e("EntryActivity", "error fetching sticker packs", e)
                    // Only the message is passed on, so downstream loses the original exception
                    // type and stack trace; the full exception is logged just above.
                    it.onError(Exception(e.message))
                }
            })
        }
    }
}
