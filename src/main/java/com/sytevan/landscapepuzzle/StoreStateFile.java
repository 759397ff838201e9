/*
 * Writes and reads game state in the private file Constants.STOREGAME_FILE. Ints take four
 * little-endian bytes, booleans one byte, and floats two ints. The file has no tags, so values
 * must be read back in exactly the order and types they were written. openForStore or
 * openForRestore must succeed before any write or read. I/O errors in the write and read methods
 * are printed, and the reads then return 0 or false.
 */
package com.sytevan.landscapepuzzle;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class StoreStateFile {
	FileOutputStream fos;
	FileInputStream fis;
	Context mCtx;
	boolean openForStore(Context ctx){
		try {
			mCtx = ctx;
		    fos = ctx.openFileOutput(Constants.STOREGAME_FILE, Context.MODE_PRIVATE);
		    return true;
		} catch (IOException e) {
			return false;
		}
	}
		
	boolean openForRestore(Context ctx){
		try {
			mCtx = ctx;
			fis = ctx.openFileInput(Constants.STOREGAME_FILE);
		    return true;
		} catch (IOException e) {
			return false;
		}
	}
	
	Context getContext(){
		return mCtx;
	}
		
	/**
	 * Writes the low byte first. For example, 0x01020304 is written as 04 03 02 01.
	 */
	void writeInt(int in){
		try {
			fos.write((in>>0) & 0xff );
			fos.write((in>>8) & 0xff );
			fos.write((in>>16) & 0xff );
			fos.write((in>>24) & 0xff );
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	int readInt(){
		try {
			// Java evaluates the operands left to right, so the four reads match the byte order
			// used by writeInt.
			return fis.read() + (fis.read() << 8) +  (fis.read() << 16) +  (fis.read() << 24); 
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	void writeBoolean(boolean in){
		try {
			if ( in )
				fos.write(1);
			else
				fos.write(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	boolean readBoolean(){
		try {
			return fis.read() == 0 ? false : true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	// stored as integer part and fraction scaled by 0xffffff
	void writeFloat(float in){
		// For example, 2.5 gives lower 2 and higher (int)(0.5 * 16777215) = 8388607. readFloat
		// then returns about 2 + 8388607 / 16777215 ≈ 2.5.
		int lower = (int)in;
		int higher = (int)(( in - lower) * 0xffffff);
		writeInt(lower);
		writeInt(higher);
	}
	
	float readFloat(){
		float f = readInt();
		int highlow = readInt(); 
		f += highlow / (float)0xffffff;
		return f;
	}
}
