/*
 * Wraps app-private file streams for the save data. openInput or openOutput must succeed before
 * the matching read, write or close call, since those use the stream the open call stored. The
 * input stream is static, so every instance shares it and closeInput closes whichever stream was
 * opened last. openInput reports false only when the file is missing; an IOException from
 * available() still returns true.
 */
package com.game.JewelsLegend;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataAccess {
	public static DataInputStream inputStream = null;	
	File file = null;        
    public int inputSize = 0;
    public DataOutputStream outputStream = null;
    public int bytesWritten =0;
    
    public void closeInput(){
    	inputSize = 0;
    	try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    public void readInput(byte[] buffer)
    {
    	try {
			inputStream.read(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    public boolean openInput(Context arg,String path)
    {
    	boolean ok = true;
        try {
        	FileInputStream fis = arg.openFileInput(path);
            inputStream = new DataInputStream(new BufferedInputStream(fis));
            inputSize = inputStream.available();
        } catch (FileNotFoundException e) {
              e.printStackTrace();
              ok = false;
        } catch (IOException e) {
              e.printStackTrace();
        }
        return ok;
    }
    
    public void closeOutput(){
    	bytesWritten = 0;
    	try {
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    /**
     * The buffered stream holds writes smaller than its buffer in memory (the 7239-byte save fits
     * in the default 8192), so the data reaches the file on closeOutput.
     */
    public void writeOutput(byte[] buffer)
    {
    	try {
			outputStream.write(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    public boolean openOutput(Context arg,String path)
    {
        boolean ok = true;
        try { 
              // MODE_PRIVATE replaces any existing contents rather than appending.
              FileOutputStream fos = arg.openFileOutput(path,
                      Context.MODE_PRIVATE);
              BufferedOutputStream bos = new BufferedOutputStream(fos);
              outputStream = new DataOutputStream(bos);
        } catch (FileNotFoundException e) {
              e.printStackTrace();
              ok = false;
        }
        return ok;
    }
}
