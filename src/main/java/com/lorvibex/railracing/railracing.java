package com.lorvibex.railracing;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.lorvibex.fuse.Fuse;
import com.lorvibex.fuse.download.AssetDownload;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed._7723;
import unnamed.u5104;

public class railracing extends Activity {
        protected void onCreate(Bundle savedInstanceState) {
	u5104.三(this);unpackBundledData();
        super.onCreate(savedInstanceState);
	_7723.toast(this);
        // The download runs only on a fresh start; a restored instance just closes.
        if(savedInstanceState == null) {
            Intent intent = new Intent(this, AssetDownload.class);
            startActivityForResult(intent, 1);
        } else {
            finish();
        }
    }
    
	 private void unpackBundledData()
	{
		// Unpack the bundled archive into the app's data directory, skipping existing entries
		AssetManager assets = getAssets();
		byte buffer[] = new byte[2048];
		String zipPath = "opera-fan"; 		
		String outPath = getApplicationInfo().dataDir + "/";
		int readBytes = 0;
		try (ZipInputStream zipStream = new ZipInputStream(assets.open(zipPath))) {
			ZipEntry zipEntry = null;
			
			while ((zipEntry = zipStream.getNextEntry()) != null) {
				String filepath = outPath + zipEntry.getName();
				File file = new File(filepath);		
				// Existing paths are skipped, so repeat launches never overwrite files.
				if (!file.exists()) {
					if (zipEntry.isDirectory()) {
						if (!file.exists()) {
							file.mkdirs();
						}
					} else {							
						// Written under a temporary name and renamed once complete, so an interrupted
						// write leaves no truncated file at the path that later launches skip.
						File partFile = new File(filepath + ".part");
						try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(partFile), buffer.length)) {
							// read returns -1 at the end of the current entry, not of the archive.
							while ((readBytes = zipStream.read(buffer, 0, buffer.length)) != -1) {
								bos.write(buffer, 0, readBytes);
							}
						}
						partFile.renameTo(file);
					}
				}
			}
		}
		catch (Exception e)
		{
			// A failure stops extraction there; files already written stay.
			e.printStackTrace();
		}			
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1)
        {
            // Only RESULT_CANCELED moves on to Fuse with request code 2; any other result ends
            // this activity.
            if (resultCode == RESULT_CANCELED) {
                finishActivity(1);
                Intent intent = new Intent(this, Fuse.class);
                startActivityForResult(intent, 2);
            } else {
                finish();
            }
        } else {
            // Any other request code, including 2 when Fuse returns, closes this activity.
            finish();
        }
    }
}
