/*
 * Keeps all save state in static fields and moves it through one byte buffer. LoadData must run
 * first: it resets every field to defaults, then either decodes the stored file into the fields or
 * writes the defaults out, and finally sets CCGlobal.saveLoaded, without which UpdataData writes
 * nothing. Game code changes fields through UpDataStageInfo and UpDataRateFlag, and then
 * UpdataData re-encodes everything and rewrites the file. Accessors choose the swap tables when
 * CCGlobal.gameType is 2 and the link tables otherwise; worlds 2 and 3 have their own tables, and
 * any other world falls to world 1.
 */
package com.game.JewelsLegend.Data;

import android.app.Activity;

import com.adControler.CCWebConn;
import com.game.JewelsLegend.DataAccess;
import com.game.JewelsLegend.Function.CCAd;
import com.rabbit.gbd.Gbd;

/**
 * Persists settings and per-stage progress for two play types by three worlds, 100 stages each, in one
 * fixed-layout file.
 */
public class CCSave {
	/**
	 * Shared counter for the loops in InitData, LoadBuff, SaveBuff and getWorldRatingNum; none of
	 * these runs another inside its loop, so the reuse does not clash.
	 */
	public static int loopIndex;		//loop index
	/**
	 * Written first in the file. UpdataData saves only while this equals 1001, so a file that
	 * loads with another value is never overwritten by UpdataData.
	 */
	public static int version = 1001;			//game version
	/**
	 * Read and write cursor into buffer; LoadBuff and SaveBuff reset it to 0, each int moves it by
	 * 4 and each flag by 1, and a full pass ends at 7239.
	 */
	private static int bufferPos;		//buffer Pos
	public static boolean soundEnabled = true;		//sound enable
	public static boolean musicEnabled = true;		//music enable
	public static boolean tipsEnabled = true;		//tips enable
	public static int rateFlag;			//rate flag
	/**
	 * Bit set of progress reports already sent: 2 for swap world 1, 4 for swap world 2 and 16 for
	 * link world 1. Example: a value of 6 means both swap reports went out.
	 */
	public static int sentFlags;		//sent flag
	
	/**
	 * Indexed by stage 0 to 99. UpDataStageInfo overwrites the last score but only raises the best
	 * score and the rating.
	 */
	public static int[] lastScoresSwapWorld1 =new int[ 100 ];
	public static int[] bestScoresSwapWorld1 =new int[ 100 ];
	public static int[] ratingsSwapWorld1 =new int[ 100 ];
	/**
	 * One past the highest stage index reported for this table; SendPlayerProgress compares it
	 * against 98.
	 */
	public static int countSwapWorld1;
	
	public static int[] lastScoresSwapWorld2 =new int[ 100 ];
	public static int[] bestScoresSwapWorld2 =new int[ 100 ];
	public static int[] ratingsSwapWorld2 =new int[ 100 ];
	public static int countSwapWorld2;
	
	public static int[] lastScoresSwapWorld3 =new int[ 100 ];
	public static int[] bestScoresSwapWorld3 =new int[ 100 ];
	public static int[] ratingsSwapWorld3 =new int[ 100 ];
	public static int countSwapWorld3;
	
	public static int[] lastScoresLinkWorld1 =new int[ 100 ];
	public static int[] bestScoresLinkWorld1 =new int[ 100 ];
	public static int[] ratingsLinkWorld1 =new int[ 100 ];
	public static int countLinkWorld1;
	
	public static int[] lastScoresLinkWorld2 =new int[ 100 ];
	public static int[] bestScoresLinkWorld2 =new int[ 100 ];
	public static int[] ratingsLinkWorld2 =new int[ 100 ];
	public static int countLinkWorld2;
	
	public static int[] lastScoresLinkWorld3 =new int[ 100 ];
	public static int[] bestScoresLinkWorld3 =new int[ 100 ];
	public static int[] ratingsLinkWorld3 =new int[ 100 ];
	public static int countLinkWorld3;
	
	// 3 ints and 3 flags, then six tables of 100 x 3 ints, each followed by a count
	private static byte[] buffer = new byte[ 7239 ];
	
	/**
	 * Resets every field to its default, then encodes the fields into buffer; it writes no file.
	 */
	private static void InitData(){
		
		version = 1001;
		soundEnabled = true;
		musicEnabled = true;
		tipsEnabled = true;
		rateFlag = 0;
		
		sentFlags = 0;
		
		for(loopIndex=0;loopIndex<100;loopIndex++){
			lastScoresSwapWorld1[loopIndex] = 0;
			bestScoresSwapWorld1[loopIndex] = 0;
			ratingsSwapWorld1[loopIndex] = 0;
		}
		countSwapWorld1 = 0;		
		for(loopIndex=0;loopIndex<100;loopIndex++){
			lastScoresSwapWorld2[loopIndex] = 0;
			bestScoresSwapWorld2[loopIndex] = 0;
			ratingsSwapWorld2[loopIndex] = 0;
		}
		countSwapWorld2 = 0;		
		for(loopIndex=0;loopIndex<100;loopIndex++){
			lastScoresSwapWorld3[loopIndex] = 0;
			bestScoresSwapWorld3[loopIndex] = 0;
			ratingsSwapWorld3[loopIndex] = 0;
		}
		countSwapWorld3 = 0;
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			lastScoresLinkWorld1[loopIndex] = 0;
			bestScoresLinkWorld1[loopIndex] = 0;
			ratingsLinkWorld1[loopIndex] = 0;
		}
		countLinkWorld1 = 0;
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			lastScoresLinkWorld2[loopIndex] = 0;
			bestScoresLinkWorld2[loopIndex] = 0;
			ratingsLinkWorld2[loopIndex] = 0;
		}
		countLinkWorld2 = 0;
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			lastScoresLinkWorld3[loopIndex] = 0;
			bestScoresLinkWorld3[loopIndex] = 0;
			ratingsLinkWorld3[loopIndex] = 0;
		}
		countLinkWorld3 = 0;
		
		// Encoding the defaults here means that any bytes a short read in LoadData leaves
		// untouched decode as default values.
		SaveBuff();
	}
	/**
	 * Any stored byte other than 1 reads as false.
	 */
	private static boolean LoadBln(){
		return buffer[bufferPos++] == 1;
	}
	/**
	 * Must read the fields in exactly the order SaveBuff writes them; moving or adding one field
	 * shifts every value after it.
	 */
	private static void LoadBuff(){
		bufferPos = 0;
		
		version = LoadInt();
		soundEnabled = LoadBln();
		musicEnabled = LoadBln();
		tipsEnabled = LoadBln();
		rateFlag = LoadInt();
		sentFlags = LoadInt();
		for(loopIndex=0;loopIndex<100;loopIndex++){
			lastScoresSwapWorld1[loopIndex] = LoadInt();
			bestScoresSwapWorld1[loopIndex] = LoadInt();
			ratingsSwapWorld1[loopIndex] = LoadInt();
		}
		countSwapWorld1 = LoadInt();		
		for(loopIndex=0;loopIndex<100;loopIndex++){
			lastScoresSwapWorld2[loopIndex] = LoadInt();
			bestScoresSwapWorld2[loopIndex] =LoadInt();
			ratingsSwapWorld2[loopIndex] = LoadInt();
		}
		countSwapWorld2 = LoadInt();		
		for(loopIndex=0;loopIndex<100;loopIndex++){
			lastScoresSwapWorld3[loopIndex] = LoadInt();
			bestScoresSwapWorld3[loopIndex] = LoadInt();
			ratingsSwapWorld3[loopIndex] = LoadInt();
		}
		countSwapWorld3 = LoadInt();
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			lastScoresLinkWorld1[loopIndex] = LoadInt();
			bestScoresLinkWorld1[loopIndex] = LoadInt();
			ratingsLinkWorld1[loopIndex] = LoadInt();
		}
		countLinkWorld1 = LoadInt();
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			lastScoresLinkWorld2[loopIndex] = LoadInt();
			bestScoresLinkWorld2[loopIndex] = LoadInt();
			ratingsLinkWorld2[loopIndex] = LoadInt();
		}
		countLinkWorld2 = LoadInt();
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			lastScoresLinkWorld3[loopIndex] = LoadInt();
			bestScoresLinkWorld3[loopIndex] = LoadInt();
			ratingsLinkWorld3[loopIndex] = LoadInt();
		}
		countLinkWorld3 = LoadInt();
	}
	

	
	
	/**
	 * Afterwards the fields hold either the stored values or the defaults, and a file exists if
	 * one could be opened for writing.
	 */
	public static void LoadData(){
		DataAccess dataAccess = new DataAccess();
		
		InitData();
		
		if(dataAccess.openInput((Activity)Gbd.app, "JewelsStar.ini")){
			// Reads over the default encoding already in buffer; LoadBuff then decodes whatever
			// the buffer holds.
			dataAccess.readInput(buffer);
			LoadBuff();
			dataAccess.closeInput();
			// Runs while saveLoaded may still be false; in that case any flag it sets reaches the
			// file only through a later UpdataData.
			SendPlayerProgress();
		}else{
			SaveBuff();
			// No stored file: writes the default image so that later launches take the load path.
			if(dataAccess.openOutput((Activity)Gbd.app, "JewelsStar.ini")){
				dataAccess.writeOutput(buffer);
				dataAccess.closeOutput();
			}
		}
		
		// From here on, UpdataData is allowed to write.
		CCGlobal.saveLoaded = true;
	}
	/**
	 * Decodes four bytes, low byte first; the & 0xff stops sign extension. Example: bytes 0xE9,
	 * 0x03, 0 and 0 give 0x3E9, which is 1001.
	 */
	private static int LoadInt(){
		return (buffer[bufferPos++]&0xff) |
		((buffer[bufferPos++]&0xff)<<8) |
		((buffer[bufferPos++]&0xff)<<16) |
		((buffer[bufferPos++]&0xff)<<24);
	}
	/**
	 * Stores true as 1 and false as 0, one byte each, to match LoadBln.
	 */
	private static void SaveBln(boolean _value){
		if(_value)
			buffer[bufferPos++] = (byte)1;
		else
			buffer[bufferPos++] = (byte)0;
	}
	/**
	 * The field order here defines the file layout; a complete pass fills exactly buffer.length
	 * bytes.
	 */
	private static void SaveBuff(){
		bufferPos = 0;
		
		SaveInt(version);
		SaveBln(soundEnabled);
		SaveBln(musicEnabled);
		SaveBln(tipsEnabled);
		SaveInt(rateFlag);
		SaveInt(sentFlags);
		for(loopIndex=0;loopIndex<100;loopIndex++){
			SaveInt(lastScoresSwapWorld1[loopIndex]);
			SaveInt(bestScoresSwapWorld1[loopIndex]);
			SaveInt(ratingsSwapWorld1[loopIndex]);
		}
		SaveInt(countSwapWorld1);		
		for(loopIndex=0;loopIndex<100;loopIndex++){
			SaveInt(lastScoresSwapWorld2[loopIndex]);
			SaveInt(bestScoresSwapWorld2[loopIndex]);
			SaveInt(ratingsSwapWorld2[loopIndex]);
		}
		SaveInt(countSwapWorld2);		
		for(loopIndex=0;loopIndex<100;loopIndex++){
			SaveInt(lastScoresSwapWorld3[loopIndex]);
			SaveInt(bestScoresSwapWorld3[loopIndex]);
			SaveInt(ratingsSwapWorld3[loopIndex]);
		}
		SaveInt(countSwapWorld3);
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			SaveInt(lastScoresLinkWorld1[loopIndex]);
			SaveInt(bestScoresLinkWorld1[loopIndex]);
			SaveInt(ratingsLinkWorld1[loopIndex]);
		}
		SaveInt(countLinkWorld1);
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			SaveInt(lastScoresLinkWorld2[loopIndex]);
			SaveInt(bestScoresLinkWorld2[loopIndex]);
			SaveInt(ratingsLinkWorld2[loopIndex]);
		}
		SaveInt(countLinkWorld2);
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			SaveInt(lastScoresLinkWorld3[loopIndex]);
			SaveInt(bestScoresLinkWorld3[loopIndex]);
			SaveInt(ratingsLinkWorld3[loopIndex]);
		}
		SaveInt(countLinkWorld3);
	}
	/**
	 * Stores the value low byte first. Example: 1001 becomes 0xE9, 0x03, 0, 0, and -1 becomes four
	 * 0xFF bytes, which LoadInt turns back into -1.
	 */
	private static void SaveInt(int _value){
		buffer[bufferPos++] =(byte)( _value & 0xff);
		buffer[bufferPos++] = (byte)((_value >> 8) & 0xff);
		buffer[bufferPos++] = (byte)((_value >> 16) & 0xff);
		buffer[bufferPos++] = (byte)((_value >> 24) & 0xff);
	}
	/**
	 * Sets CCAd.visible, clearing it and returning when CCWebConn.isNetWorkAvailable reports
	 * false. Otherwise it reports each of swap worlds 1 and 2 and link world 1 whose count has
	 * reached 98.
	 */
	private static void SendPlayerProgress(){
		CCAd.visible = true;
		
		if(!CCWebConn.isNetWorkAvailable((Activity)Gbd.app)){
			CCAd.visible = false;
			return;
		}
		
		// A count of 98 or more means a result was recorded for stage index 97 or above.
		if(countSwapWorld1 >= 98){
			SendPlayerProgressSub(2, "http://www.stats.example/w/BasCount/cust1?pd=");
		}
		
		if(countSwapWorld2 >= 98){
			SendPlayerProgressSub(4, "http://www.stats.example/w/BasCount/cust2?pd=");
		}
		
		if(countLinkWorld1 >= 98){
			SendPlayerProgressSub(16, "http://www.stats.example/w/BasCount/cust3?pd=");
		}
	}
	/**
	 * Sends only when the bit for flag is not yet in sentFlags. The bit is set before connecting
	 * and then saved, so the same report is not repeated once that save succeeds.
	 */
	public static void SendPlayerProgressSub(int flag,String url){
		if((sentFlags & flag) != flag){
			sentFlags |= flag;
			Activity activity = (Activity)Gbd.app;
			CCWebConn.connectServer(activity, url + activity.getPackageName());
			UpdataData();
		}
	}
	/**
	 * Changes memory only; the value reaches the file on the next UpdataData.
	 */
	public static void UpDataRateFlag(int _flag){
		rateFlag = _flag;
	}
	/**
	 * Changes memory only, so a later UpdataData is needed to persist the result. _stage must be 0
	 * to 99, or the array access throws. Example: with count 3, stage 4, score 300 and rating 2
	 * over a stored best of 500 and rating 3, it sets the last score to 300, keeps 500 and 3, and
	 * raises count to 5.
	 */
	public static void UpDataStageInfo(int _stage,int _score,int _rating){
		// Play type 2 uses the swap tables and every other play type the link ones; worlds other
		// than 2 and 3 fall to the world 1 table.
		if(CCGlobal.gameType==2){
			switch(CCGlobal.currentWorld){
			case 2:
				lastScoresSwapWorld2[ _stage ] = _score;		
				if( bestScoresSwapWorld2[ _stage ] < _score ){
					bestScoresSwapWorld2[ _stage ] = _score;
				}		
				if( ratingsSwapWorld2[ _stage ] < _rating ){
					ratingsSwapWorld2[ _stage ] = _rating;
				}	
				if(_stage+1>countSwapWorld2){
					countSwapWorld2 = _stage+1;
				}
				break;
			case 3:
				lastScoresSwapWorld3[ _stage ] = _score;		
				if( bestScoresSwapWorld3[ _stage ] < _score ){
					bestScoresSwapWorld3[ _stage ] = _score;
				}		
				if( ratingsSwapWorld3[ _stage ] < _rating ){
					ratingsSwapWorld3[ _stage ] = _rating;
				}	
				if(_stage+1>countSwapWorld3){
					countSwapWorld3 = _stage+1;
				}
				break;
			default:
				lastScoresSwapWorld1[ _stage ] = _score;		
				if( bestScoresSwapWorld1[ _stage ] < _score ){
					bestScoresSwapWorld1[ _stage ] = _score;
				}		
				if( ratingsSwapWorld1[ _stage ] < _rating ){
					ratingsSwapWorld1[ _stage ] = _rating;
				}	
				if(_stage+1>countSwapWorld1){
					countSwapWorld1 = _stage+1;
				}
				break;
			}
		}else{
			switch (CCGlobal.currentWorld) {
			case 2:
				lastScoresLinkWorld2[_stage] = _score;
				if (bestScoresLinkWorld2[_stage] < _score) {
					bestScoresLinkWorld2[_stage] = _score;
				}
				if (ratingsLinkWorld2[_stage] < _rating) {
					ratingsLinkWorld2[_stage] = _rating;
				}
				if (_stage + 1 > countLinkWorld2) {
					countLinkWorld2 = _stage + 1;
				}
				break;
			case 3:
				lastScoresLinkWorld3[_stage] = _score;
				if (bestScoresLinkWorld3[_stage] < _score) {
					bestScoresLinkWorld3[_stage] = _score;
				}
				if (ratingsLinkWorld3[_stage] < _rating) {
					ratingsLinkWorld3[_stage] = _rating;
				}
				if (_stage + 1 > countLinkWorld3) {
					countLinkWorld3 = _stage + 1;
				}
				break;
			default:
				lastScoresLinkWorld1[_stage] = _score;
				if (bestScoresLinkWorld1[_stage] < _score) {
					bestScoresLinkWorld1[_stage] = _score;
				}
				if (ratingsLinkWorld1[_stage] < _rating) {
					ratingsLinkWorld1[_stage] = _rating;
				}
				if (_stage + 1 > countLinkWorld1) {
					countLinkWorld1 = _stage + 1;
				}
				break;
			}
		}
	}
	/**
	 * Re-encodes all fields and rewrites the whole file. It does nothing until LoadData has
	 * finished or while version is not 1001. If the file cannot be opened, the buffer is encoded
	 * but nothing is written.
	 */
	public static void UpdataData(){
		if(CCGlobal.saveLoaded){
			if(version == 1001){
				SaveBuff();
				DataAccess dataAccess = new DataAccess();			
				if(dataAccess.openOutput((Activity)Gbd.app, "JewelsStar.ini")){
					dataAccess.writeOutput(buffer);
					dataAccess.closeOutput();
				}
			}
		}
	}
	
	/**
	 * _world picks the world's table, but the play type comes from CCGlobal. Example: stage 5 with zero
	 * last scores at stages 2 to 5 counts 4 and returns false; stages above 98 always return
	 * false.
	 */
	public static boolean chkStageWillOpen(int _world,int _stage){
		if(_stage > getMaxLevel(_world)-2){
			return false;
		}
		
		int i = 0,cnt=0;
		// Counts zero last scores from stage 0 through _stage. Breaking at the fourth is enough,
		// because more than three already decides the result.
		for(i=0;i<=_stage;i++){
			if(getLastScores(_world, i)==0){
				cnt++;
				if(cnt>3){
					break;
				}
			}
		}
		if(cnt>3){
			return false;
		}
		return true;		
	}
	/**
	 * Uses the current CCGlobal world, unlike the overloads that take _world.
	 */
	public static int getBestScores(int _stage){
		if(CCGlobal.gameType==2){
			switch(CCGlobal.currentWorld){
			case 2:
				return bestScoresSwapWorld2[_stage];
			case 3:
				return bestScoresSwapWorld3[_stage];
			default:
				return bestScoresSwapWorld1[_stage];
			}
		}else{
			switch(CCGlobal.currentWorld){
			case 2:
				return  bestScoresLinkWorld2[_stage];
			case 3:
				return  bestScoresLinkWorld3[_stage];
			default:
				return  bestScoresLinkWorld1[_stage];		
			}
		}	
	}
	/**
	 * Like getBestScores, takes the table from the current CCGlobal world and play type.
	 */
	public static int getLastScores(int _stage){
		if(CCGlobal.gameType==2){
			switch(CCGlobal.currentWorld){
			case 2:
				return lastScoresSwapWorld2[_stage];
			case 3:
				return lastScoresSwapWorld3[_stage];
			default:
				return lastScoresSwapWorld1[_stage];
			}
		}else{
			switch(CCGlobal.currentWorld){
			case 2:
				return  lastScoresLinkWorld2[_stage];
			case 3:
				return  lastScoresLinkWorld3[_stage];
			default:
				return  lastScoresLinkWorld1[_stage];		
			}
		}
	}
	/**
	 * The world comes from the parameter, but the play type still comes from CCGlobal.gameType.
	 */
	public static int getLastScores(int _world,int _stage){
		if(CCGlobal.gameType==2){
			switch(_world){
			case 2:
				return lastScoresSwapWorld2[_stage];
			case 3:
				return lastScoresSwapWorld3[_stage];
			default:
				return lastScoresSwapWorld1[_stage];
			}
		}else{
			switch(_world){
			case 2:
				return  lastScoresLinkWorld2[_stage];
			case 3:
				return  lastScoresLinkWorld3[_stage];
			default:
				return  lastScoresLinkWorld1[_stage];		
			}
		}
	}
	/**
	 * Every world has 100 stages; chkStageWillOpen and getPlayedStage take their bounds from here.
	 */
	public static int getMaxLevel(int _world){
		return 100;
	}	
	/**
	 * Returns the first stage whose last score is zero, capped at 99. Example: stages 0 to 6
	 * scored and stage 7 not gives 7, while all 100 scored leaves i at 100, which is capped to 99.
	 */
	public static int getPlayedStage(int _world){
		int i,tmpStage;
		if(CCGlobal.gameType==2){
			switch(_world){
			case 2:
				for(i=0;i<getMaxLevel(_world);i++){
					if(lastScoresSwapWorld2[i]==0){
						break;
					}	
				}
				tmpStage = i;	
				if(tmpStage>=getMaxLevel(_world)){
					tmpStage = getMaxLevel(_world)-1;
				}
				break;
			case 3:
				for(i=0;i<getMaxLevel(_world);i++){
					if(lastScoresSwapWorld3[i]==0){
						break;
					}	
				}
				tmpStage = i;	
				if(tmpStage>=getMaxLevel(_world)){
					tmpStage = getMaxLevel(_world)-1;
				}
				break;
			default:
				for(i=0;i<getMaxLevel(_world);i++){
					if(lastScoresSwapWorld1[i]==0){
						break;
					}	
				}
				tmpStage = i;	
				if(tmpStage>=getMaxLevel(_world)){
					tmpStage = getMaxLevel(_world)-1;
				}
				break;
			}
		}else{
			switch(_world){
			case 2:
				for(i=0;i<getMaxLevel(_world);i++){
					if(lastScoresLinkWorld2[i]==0){
						break;
					}	
				}
				tmpStage = i;	
				if(tmpStage>=getMaxLevel(_world)){
					tmpStage = getMaxLevel(_world)-1;
				}
				break;
			case 3:
				for(i=0;i<getMaxLevel(_world);i++){
					if(lastScoresLinkWorld3[i]==0){
						break;
					}	
				}
				tmpStage = i;	
				if(tmpStage>=getMaxLevel(_world)){
					tmpStage = getMaxLevel(_world)-1;
				}
				break;
			default:
				for(i=0;i<getMaxLevel(_world);i++){
					if(lastScoresLinkWorld1[i]==0){
						break;
					}	
				}
				tmpStage = i;	
				if(tmpStage>=getMaxLevel(_world)){
					tmpStage = getMaxLevel(_world)-1;
				}
				break;
			}
		}
		return tmpStage;
	}
	/**
	 * Rating for a stage of the current CCGlobal world and play type.
	 */
	public static int getRating(int _stage){
		if(CCGlobal.gameType==2){
			switch(CCGlobal.currentWorld){
			case 2:
				return ratingsSwapWorld2[_stage];
			case 3:
				return ratingsSwapWorld3[_stage];
			default:
				return CCSave.ratingsSwapWorld1[_stage];
			}
		}else{
			switch(CCGlobal.currentWorld){
			case 2:
				return ratingsLinkWorld2[_stage];
			case 3:
				return ratingsLinkWorld3[_stage];
			default:
				return ratingsLinkWorld1[_stage];		
			}
		}
	}
	/**
	 * Sums all 100 ratings of the given world for the current play type. Example: ratings 3, 2 and
	 * 1 on three stages and 0 elsewhere give 6.
	 */
	public static int getWorldRatingNum(int _world){
		int totalRating = 0;
	
		if(CCGlobal.gameType==2){
			switch(_world){
			case 2:
				for( loopIndex=0;loopIndex< 100;loopIndex++ ){
					totalRating += ratingsSwapWorld2[loopIndex];					
				}
				break;
			case 3:
				for( loopIndex=0;loopIndex< 100;loopIndex++ ){
					totalRating += ratingsSwapWorld3[loopIndex];					
				}
				break;
			default:
				for( loopIndex=0;loopIndex< 100;loopIndex++ ){
					totalRating += ratingsSwapWorld1[loopIndex];					
				}
				break;
			}
		}else{
			switch(_world){
			case 2:
				for( loopIndex=0;loopIndex< 100;loopIndex++ ){
					totalRating += ratingsLinkWorld2[loopIndex];					
				}
				break;
			case 3:
				for( loopIndex=0;loopIndex< 100;loopIndex++ ){
					totalRating += ratingsLinkWorld3[loopIndex];					
				}
				break;
			default:
				for( loopIndex=0;loopIndex< 100;loopIndex++ ){
					totalRating += ratingsLinkWorld1[loopIndex];					
				}
				break;
			}
		}	
		return totalRating;
	}
}
