/*
 * Shares a bundled raw audio resource with other apps through the system share sheet. shareAudio
 * copies the resource to a file in external storage, then exposes that file through a FileProvider
 * content URI and opens a chooser for an ACTION_SEND intent. The file goes to the public Music
 * folder on Android 10 and newer, or to a Ventura folder at the storage root on older versions.
 * The copy helpers return the file path even when writing fails, so the share step still runs.
 */
package br.com.evverel.ventura.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareUtil {

    /**
     * A null context returns silently; otherwise any exception from naming, copying or starting
     * the chooser is only printed.
     */
    public static void shareAudio(Context context, int resId){

        if(context == null){
            return;
        }

        AppUtil.vibrate(context);

        try {
            String fileName = context.getResources().getResourceName(resId);
            // getResourceName gives the full "package:type/entry" name; the first 26 characters
            // are dropped and ".mp3" is appended to form the file name.
            fileName = fileName.substring(26) + ".mp3";

            String filePath = copyFileToExternalStorage(resId, fileName, context, resId);

            // The authority must match a FileProvider declared in the manifest as the package name
            // plus ".provider", or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() +".provider",
                    new File(filePath));

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("audio/mp3");

            share.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_STREAM, uri);

            // Grants read access on the URI to the "android" system package, which hosts the
            // chooser.
            context.grantUriPermission("android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Intent chooser = Intent.createChooser(share, "Compartilhar a evverel"); // Optional title
            chooser.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            context.startActivity(chooser);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Gets the contents of the provided file in the res/raw folder as a byte[]
     * @param resID The resource id of the file
     * @return byte[] with the content of the file
     */
    private static byte[] getFileContents(Context context, int resID) {
        //get a reference to the file's resources via resources object and get the file contents
        Resources resources = context.getResources();
        // On an IOException the bytes read so far are returned, which may be an empty array.
        ByteArrayOutputStream fileData = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int numBytesRead;

        try (InputStream file = resources.openRawResource(resID)) {
            //reads all of the bytes from the input stream
            while((numBytesRead = file.read(buffer)) != -1) {
                //writes to this byte output stream
                fileData.write(buffer, 0, numBytesRead);
            }
            fileData.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileData.toByteArray();
    }

    private static String copyFileToExternalStorageAndroid10(Context context, String filename, int resourceId) {
        byte[] fileContent = getFileContents(context, resourceId);
        // Writes straight into the public Music directory; an existing file with the same name is
        // overwritten.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), filename);
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(fileContent);
            Log.d("CHVG", "File saved to external storage: " + file.getAbsolutePath());
        } catch (IOException e) {
            Log.e("CHVG", "Error saving file to external storage", e);
        }
        // The path is returned even if the write failed.
        return file.getAbsolutePath();
    }

    /**
     * shareAudio passes the same id as both rawId and resourceId; the Android 10 branch reads
     * resourceId, the older branch reads rawId.
     */
    private static String copyFileToExternalStorage(int rawId, String filename, Context context, int resourceId){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            return copyFileToExternalStorageAndroid10(context, filename, resourceId);
        }

        String pathSdcard  = Environment.getExternalStorageDirectory()+"/Ventura/" + filename;

        File folder = new File(Environment.getExternalStorageDirectory() + "/Ventura/");
        if (!folder.exists()) {
            // The result of mkdirs is not checked; if the folder is missing, the FileOutputStream
            // below throws FileNotFoundException, which is logged.
            folder.mkdirs();
        }

        try{
            FileOutputStream out = new FileOutputStream(pathSdcard);
            InputStream in = context.getResources().openRawResource(rawId);
            byte[] buff = new byte[1024];
            int read = 0;
            try{
                // Copies in 1024-byte chunks and stops when read returns 0 or -1.
                while((read = in.read(buff)) > 0){
                    out.write(buff, 0, read);
                }
            } finally{
                Log.d("CHVG", "FInally");
                in.close();
                out.close();
            }
        }catch(FileNotFoundException fnfe1){
            Log.d("CHVG", "Catch 1");
            fnfe1.printStackTrace();
        }catch(IOException ioe){
            Log.d("CHVG", "Catch 2");
            ioe.printStackTrace();
        }

        // Returned even when the copy failed.
        return pathSdcard;
    }
}
