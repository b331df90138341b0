/*
 * Shows a bottom sheet of actions for one raw audio resource: use it as ringtone, alarm or
 * notification sound, or share it. setSound must be called before any button is tapped, since
 * every action reads mSound; SoundsFragment does this before show(). The three type buttons go
 * through checkPermissions to setSong with a RingtoneManager type constant. setSong copies the
 * resource bytes into a file in a ringtones folder on external storage and asks the media scanner
 * to index it. It then inserts or updates the file's MediaStore row with the flag for that type,
 * and sets it as the default when the app may write system settings, opening the settings screen
 * otherwise. Sharing is handed to ShareUtil together with the owner activity.
 */
package br.com.evverel.ventura.sounds

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.ViewGroup
import android.widget.Button
import br.com.evverel.ventura.R
import br.com.evverel.ventura.util.ShareUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class CustomBottomDialog(context: Context) : BottomSheetDialog(context) {

    /**
     * Raw resource id read by every action; it stays 0 until setSound runs, and 0 names no
     * resource, so resource lookups fail before then.
     */
    private var mSound : Int = 0


    private  fun onUseAsRingtoneClicked() {
        checkPermissions(RingtoneManager.TYPE_RINGTONE)
    }

    private fun onUseAsAlarmClicked() {
       checkPermissions(RingtoneManager.TYPE_ALARM)
    }

    private fun onUseAsNotificationClicked() {
        checkPermissions(RingtoneManager.TYPE_NOTIFICATION)

    }

    /**
     * ownerActivity is null unless the caller sets it; SoundsFragment sets it before showing the
     * sheet.
     */
    fun onShareClicked() {
        ShareUtil.shareAudio(ownerActivity, mSound)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_options)
        // Runs after setContentView so the sheet spans the full width while its height follows the
        // layout.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setListeners()
    }

    /**
     * Needs the content view set first; each !! throws if the layout lacks that button id.
     */
    private fun setListeners() {
        findViewById<Button>(R.id.btn_use_as_alarm)!!.setOnClickListener {
            onUseAsAlarmClicked()
        }
        findViewById<Button>(R.id.btn_use_as_notification)!!.setOnClickListener {
            onUseAsNotificationClicked()
        }
        findViewById<Button>(R.id.btn_use_as_ringtone)!!.setOnClickListener {
            onUseAsRingtoneClicked()
        }
        findViewById<Button>(R.id.btn_share)!!.setOnClickListener {
            onShareClicked()
        }
    }

    fun setSound(sound: Int) {
        mSound = sound
    }

    /**
     * Forwards the type straight to setSong; the Boolean it returns goes nowhere.
     */
    private fun checkPermissions(type : Int) {
        setSong(type)
    }

    /**
     * Writes the resource bytes to a path that is only the file name, e.g. "hello.mp3", with no
     * directory; an IOException is printed and the method returns normally.
     */
    fun setSong2(type: Int) {
        val name = context.resources.getResourceName(mSound)
        val song = name.replace("br.com.evverel.ventura:raw/", "")+".mp3"
        val audioBuffer: ByteArray? = getAudioBuffer()
        val outputStream: FileOutputStream
        try {
            outputStream = FileOutputStream(song)
            outputStream.write(audioBuffer)
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Sizes the buffer from available() and fills it with a single read; returns null if reading
     * throws.
     */
    private fun getAudioBuffer(): ByteArray? {

        var buffer: ByteArray? = null
        val inputStream: InputStream = context.resources.openRawResource(mSound)

        try {
            buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
        } catch (eio: IOException) {
            eio.printStackTrace()
            buffer = null
        }

        return buffer
    }

    private fun isExternalStorageReadOnly(): Boolean {
        val extStorageState = Environment.getExternalStorageState()
        return Environment.MEDIA_MOUNTED_READ_ONLY == extStorageState
    }

    private fun isExternalStorageAvailable(): Boolean {
        val extStorageState = Environment.getExternalStorageState()
        return Environment.MEDIA_MOUNTED == extStorageState
    }

    /**
     * Returns true only when a MediaStore uri was obtained on API 23 or later, even if it then
     * only opens the settings screen; it returns false on a read or write failure, a null uri or
     * an older SDK.
     */
    fun setSong(type: Int) : Boolean {
        var bytes: ByteArray? = null

        val ins: InputStream = context.resources.openRawResource(mSound)

        try {
            // use closes the stream even when read throws; the array length comes from
            // available().
            ins.use {
                bytes = ByteArray(ins.available())

                ins.read(bytes)
            }
        } catch (e: IOException) {
            return false
        }

        // File drops the trailing slash, so with a root of /storage/emulated/0 the file below
        // becomes /storage/emulated/0/media/audio/ringtones/hello.mp3.
        val dir = File(Environment.getExternalStorageDirectory().path + "/media/audio/ringtones/")
        val name = context.resources.getResourceName(mSound)
        // getResourceName gives "package:type/entry", so "br.com.evverel.ventura:raw/hello"
        // becomes "hello.mp3".
        val song = name.replace("br.com.evverel.ventura:raw/", "")+".mp3"

        // The result of mkdirs is not checked; if the folder still is missing, FileOutputStream
        // throws FileNotFoundException and the method returns false.
        if (!File(dir.path).exists()) {
            File(dir.path).mkdirs()
        }

        try {

            val fo = FileOutputStream(dir.path + "/" + song)
            fo.use {
                fo.write(bytes)

                fo.flush()
            }

        } catch (e: FileNotFoundException) {
            return false
        } catch (e: IOException) {
            return false
        }
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+dir.path + "/" + song)))


        val songFile = File(dir, song)
        val songTitle : String = name.replace("br.com.evverel.ventura:raw/", "")
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DATA, songFile.absolutePath)
        values.put(MediaStore.MediaColumns.TITLE, songTitle)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*")
        // Read after the write, so the size is that of the bytes just stored.
        values.put(MediaStore.MediaColumns.SIZE, songFile.length())
        // The buttons pass only these three types.
        if(RingtoneManager.TYPE_RINGTONE == type) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
        } else if(RingtoneManager.TYPE_NOTIFICATION == type){
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
        } else if(RingtoneManager.TYPE_ALARM == type){
            values.put(MediaStore.Audio.Media.IS_ALARM, true)
        }

        // getContentUriForPath chooses the external or internal audio table from the path's
        // prefix.
        var ringtoneUri: Uri? = MediaStore.Audio.Media.getContentUriForPath(songFile.absolutePath)

        if (null == ringtoneUri) {
            ringtoneUri = Uri.parse("")
        }
        val pathToSearch = arrayOf(songFile.absolutePath)
        // Delete Previous RingTone with his URI
        context.contentResolver.delete(ringtoneUri, (MediaStore.MediaColumns.DATA + " =?"), pathToSearch)
        // Same selection as the delete: surviving rows take the update branch, otherwise a new row
        // is inserted.
        var result  = context.contentResolver.query(ringtoneUri, null, (MediaStore.MediaColumns.DATA + " =?"), pathToSearch , null)

        var uri: Uri? = null

        if (result != null) {
            if (result.count > 0) {
                // When rows remain, each is updated with the new values, and uri ends up as the
                // uri of the last row.
                while (result.moveToNext()) {

                    val colidx = result.getColumnIndex(MediaStore.MediaColumns._ID)
                    val daidx = result.getColumnIndex(MediaStore.MediaColumns.DATA)

                    val id: String = result.getString(colidx)
                    // Builds the row's uri from the table for its own path plus its _ID.
                    uri = Uri.withAppendedPath(MediaStore.Audio.Media.getContentUriForPath(result.getString(daidx)), id)

                    val whr = arrayOf(id)
                    context.contentResolver.update(ringtoneUri, values, (MediaStore.MediaColumns._ID + " =?"), whr)
                }

            } else {
                // insert returns the new row's uri, or null, which leads to the false return
                // below.
                uri = context.contentResolver.insert(ringtoneUri, values)
            }

        }
        result!!.close()

        // Settings.System.canWrite exists only from API 23 (M).
        if(null != uri && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(Settings.System.canWrite(context)) {

                // type is the same RingtoneManager constant that picked the MediaStore flag, so
                // both agree; the success dialog appears only on this path.
                RingtoneManager.setActualDefaultRingtoneUri(
                    context, type, uri
                )
                showDialog()
            } else {
                // Opens the system screen to grant this package the write-settings permission;
                // nothing is applied afterwards, so the user must tap the button again.
                val intent = Intent()
                intent.action = Settings.ACTION_MANAGE_WRITE_SETTINGS
                intent.data = Uri.parse("package:${context.packageName}")
                // Needed for starting an activity from a context that may not be an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
            return true
        }

        return false
    }

    /**
     * OK closes both the alert and this bottom sheet.
     */
    private fun showDialog() {
        AlertDialog.Builder(context)
            .setPositiveButton("Ok"){
                dialog, which ->
                dialog.dismiss()
                this.dismiss()
            }
            .setTitle("Ventura Sounds")
            .setMessage("Mais uma evverel com sucesso!")
            .create()
            .show()
    }

    companion object {
        private const val MY_PERMISSIONS_REQUEST = 5050
    }
}
