/*
 * Writes the push token, plus the cnv_id push parameter when present, into a text file in the
 * app's first external files directory under TerraSDK. saveToken builds the text and writeFile
 * stores it, replacing any earlier content of the file.
 */
package app.core2;

import android.content.Context;

import app.core.TerraSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class TokenFileWriter {

    private final Context context;

    public TokenFileWriter(Context context) {
        this.context = context;
    }


    private void writeFile(File path, String content) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // getBytes uses the platform default charset; failures are only printed, so
            // saveToken's caller never learns that a write failed.
            fos.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveToken(String token) {

        Map<?, ?> params = TerraSdk.getInstance().getPushConfig().getParams();

        String resultToWrite = "Token: " + token;
        if (params.containsKey("cnv_id")) {
            resultToWrite += "\ncnv_id: " + params.get("cnv_id");
        }


        File[] dirs = context.getExternalFilesDirs("TerraSDK");
        // Only the first entry returned by getExternalFilesDirs is used.
        File file = new File(dirs[0], "token_and_cnv_id.txt");
        // marks that an earlier file is being overwritten
        if (file.exists()) {
            // Example: a second save of token x writes "Token: x", the cnv_id line if present, and
            // "Rewrite" as the last line.
            resultToWrite += "\nRewrite";
        }
        writeFile(file, resultToWrite);
    }
}
