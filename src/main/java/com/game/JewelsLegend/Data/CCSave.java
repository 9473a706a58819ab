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
	 * Shared loop counter: a method looping over it must not call another method that loops over
	 * it.
	 */
	public static int loopIndex;		//loop index
	public static int version = 1001;			//game version
	private static int bufferPos;		//buffer Pos
	public static boolean soundEnabled = true;		//sound enable
	public static boolean musicEnabled = true;		//music enable
	public static boolean tipsEnabled = true;		//tips enable
	public static int rateFlag;			//rate flag
	public static int sentFlags;		//sent flag
	
	public static int[] lastScoresPrimary =new int[ 100 ];
	public static int[] bestScoresPrimary =new int[ 100 ];
	public static int[] ratingsPrimary =new int[ 100 ];
	public static int countPrimary;
	
	public static int[] lastScoresMode2 =new int[ 100 ];
	public static int[] bestScoresMode2 =new int[ 100 ];
	public static int[] ratingsMode2 =new int[ 100 ];
	public static int countMode2;
	
	public static int[] lastScoresMode3 =new int[ 100 ];
	public static int[] bestScoresMode3 =new int[ 100 ];
	public static int[] ratingsMode3 =new int[ 100 ];
	public static int countMode3;
	
	public static int[] lastScoresSecondary =new int[ 100 ];
	public static int[] bestScoresSecondary =new int[ 100 ];
	public static int[] ratingsSecondary =new int[ 100 ];
	public static int countSecondary;
	
	public static int[] lastScoresSecondaryMode2 =new int[ 100 ];
	public static int[] bestScoresSecondaryMode2 =new int[ 100 ];
	public static int[] ratingsSecondaryMode2 =new int[ 100 ];
	public static int countSecondaryMode2;
	
	public static int[] lastScoresSecondaryMode3 =new int[ 100 ];
	public static int[] bestScoresSecondaryMode3 =new int[ 100 ];
	public static int[] ratingsSecondaryMode3 =new int[ 100 ];
	public static int countSecondaryMode3;
	
	// 3 ints and 3 flags, then six tables of 100 x 3 ints, each followed by a count
	private static byte[] buffer = new byte[ 7239 ];
	
	/**
	 * Resets to defaults and fills the buffer with that image, so bytes a short file leaves unread
	 * already hold defaults.
	 */
	private static void InitData(){
		
		version = 1001;
		soundEnabled = true;
		musicEnabled = true;
		tipsEnabled = true;
		rateFlag = 0;
		
		sentFlags = 0;
		
		for(loopIndex=0;loopIndex<100;loopIndex++){
			lastScoresPrimary[loopIndex] = 0;
			bestScoresPrimary[loopIndex] = 0;
			ratingsPrimary[loopIndex] = 0;
		}
		countPrimary = 0;		
		for(loopIndex=0;loopIndex<100;loopIndex++){
			lastScoresMode2[loopIndex] = 0;
			bestScoresMode2[loopIndex] = 0;
			ratingsMode2[loopIndex] = 0;
		}
		countMode2 = 0;		
		for(loopIndex=0;loopIndex<100;loopIndex++){
			lastScoresMode3[loopIndex] = 0;
			bestScoresMode3[loopIndex] = 0;
			ratingsMode3[loopIndex] = 0;
		}
		countMode3 = 0;
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			lastScoresSecondary[loopIndex] = 0;
			bestScoresSecondary[loopIndex] = 0;
			ratingsSecondary[loopIndex] = 0;
		}
		countSecondary = 0;
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			lastScoresSecondaryMode2[loopIndex] = 0;
			bestScoresSecondaryMode2[loopIndex] = 0;
			ratingsSecondaryMode2[loopIndex] = 0;
		}
		countSecondaryMode2 = 0;
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			lastScoresSecondaryMode3[loopIndex] = 0;
			bestScoresSecondaryMode3[loopIndex] = 0;
			ratingsSecondaryMode3[loopIndex] = 0;
		}
		countSecondaryMode3 = 0;
		
		SaveBuff();
	}
	private static boolean LoadBln(){
		// Only a byte of exactly 1 reads as true; any other value is false.
		return buffer[bufferPos++] == 1 ? true : false;
	}
	/**
	 * Must read fields in the same order and widths that SaveBuff writes them.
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
			lastScoresPrimary[loopIndex] = LoadInt();
			bestScoresPrimary[loopIndex] = LoadInt();
			ratingsPrimary[loopIndex] = LoadInt();
		}
		countPrimary = LoadInt();		
		for(loopIndex=0;loopIndex<100;loopIndex++){
			lastScoresMode2[loopIndex] = LoadInt();
			bestScoresMode2[loopIndex] =LoadInt();
			ratingsMode2[loopIndex] = LoadInt();
		}
		countMode2 = LoadInt();		
		for(loopIndex=0;loopIndex<100;loopIndex++){
			lastScoresMode3[loopIndex] = LoadInt();
			bestScoresMode3[loopIndex] = LoadInt();
			ratingsMode3[loopIndex] = LoadInt();
		}
		countMode3 = LoadInt();
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			lastScoresSecondary[loopIndex] = LoadInt();
			bestScoresSecondary[loopIndex] = LoadInt();
			ratingsSecondary[loopIndex] = LoadInt();
		}
		countSecondary = LoadInt();
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			lastScoresSecondaryMode2[loopIndex] = LoadInt();
			bestScoresSecondaryMode2[loopIndex] = LoadInt();
			ratingsSecondaryMode2[loopIndex] = LoadInt();
		}
		countSecondaryMode2 = LoadInt();
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			lastScoresSecondaryMode3[loopIndex] = LoadInt();
			bestScoresSecondaryMode3[loopIndex] = LoadInt();
			ratingsSecondaryMode3[loopIndex] = LoadInt();
		}
		countSecondaryMode3 = LoadInt();
	}
	

	
	
	/**
	 * Loads defaults first, then overlays the file; a missing file is created from the defaults.
	 */
	public static void LoadData(){
		DataAccess dataAccess = new DataAccess();
		
		InitData();
		
		if(dataAccess.openInput((Activity)Gbd.app, "JewelsStar.ini")){
			dataAccess.readInput(buffer);
			LoadBuff();
			dataAccess.closeInput();
			// Runs before saveLoaded is set, so on the first load UpdataData inside it writes
			// nothing and a newly set sent bit is stored only by a later save.
			SendPlayerProgress();
		}else{
			SaveBuff();
			if(dataAccess.openOutput((Activity)Gbd.app, "JewelsStar.ini")){
				dataAccess.writeOutput(buffer);
				dataAccess.closeOutput();
			}
		}
		
		// Gate for UpdataData; nothing is written until the file has been read or created.
		CCGlobal.saveLoaded = true;
	}
	private static int LoadInt(){
		// Little-endian: bytes E9 03 00 00 read as 0x3E9 = 1001. The 0xff masks stop sign
		// extension of bytes above 0x7F.
		return (buffer[bufferPos++]&0xff) |
		((buffer[bufferPos++]&0xff)<<8) |
		((buffer[bufferPos++]&0xff)<<16) |
		((buffer[bufferPos++]&0xff)<<24);
	}
	private static void SaveBln(boolean _value){
		if(_value)
			buffer[bufferPos++] = (byte)1;
		else
			buffer[bufferPos++] = (byte)0;
	}
	/**
	 * Layout is 7239 bytes: 4+3+4+4 = 15 header bytes, then six tables of 100*3*4 = 1200 bytes
	 * plus a 4-byte count, so 15 + 6*1204 = 7239.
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
			SaveInt(lastScoresPrimary[loopIndex]);
			SaveInt(bestScoresPrimary[loopIndex]);
			SaveInt(ratingsPrimary[loopIndex]);
		}
		SaveInt(countPrimary);		
		for(loopIndex=0;loopIndex<100;loopIndex++){
			SaveInt(lastScoresMode2[loopIndex]);
			SaveInt(bestScoresMode2[loopIndex]);
			SaveInt(ratingsMode2[loopIndex]);
		}
		SaveInt(countMode2);		
		for(loopIndex=0;loopIndex<100;loopIndex++){
			SaveInt(lastScoresMode3[loopIndex]);
			SaveInt(bestScoresMode3[loopIndex]);
			SaveInt(ratingsMode3[loopIndex]);
		}
		SaveInt(countMode3);
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			SaveInt(lastScoresSecondary[loopIndex]);
			SaveInt(bestScoresSecondary[loopIndex]);
			SaveInt(ratingsSecondary[loopIndex]);
		}
		SaveInt(countSecondary);
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			SaveInt(lastScoresSecondaryMode2[loopIndex]);
			SaveInt(bestScoresSecondaryMode2[loopIndex]);
			SaveInt(ratingsSecondaryMode2[loopIndex]);
		}
		SaveInt(countSecondaryMode2);
		
		for (loopIndex = 0; loopIndex < 100; loopIndex++) {
			SaveInt(lastScoresSecondaryMode3[loopIndex]);
			SaveInt(bestScoresSecondaryMode3[loopIndex]);
			SaveInt(ratingsSecondaryMode3[loopIndex]);
		}
		SaveInt(countSecondaryMode3);
	}
	/**
	 * Writes the low byte first, matching LoadInt.
	 */
	private static void SaveInt(int _value){
		buffer[bufferPos++] =(byte)( _value & 0xff);
		buffer[bufferPos++] = (byte)((_value >> 8) & 0xff);
		buffer[bufferPos++] = (byte)((_value >> 16) & 0xff);
		buffer[bufferPos++] = (byte)((_value >> 24) & 0xff);
	}
	private static void SendPlayerProgress(){
		// Shown by default and hidden when no network is available.
		CCAd.visible = true;
		
		if(!CCWebConn.isNetWorkAvailable((Activity)Gbd.app)){
			CCAd.visible = false;
			return;
		}
		
		// A count of 98 or more means a stage at index 97 or above has been recorded in that
		// table.
		if(countPrimary >= 98){
			SendPlayerProgressSub(2, "http://www.stats.example/w/BasCount/cust1?pd=");
		}
		
		if(countMode2 >= 98){
			SendPlayerProgressSub(4, "http://www.stats.example/w/BasCount/cust2?pd=");
		}
		
		if(countSecondary >= 98){
			SendPlayerProgressSub(16, "http://www.stats.example/w/BasCount/cust3?pd=");
		}
	}
	public static void SendPlayerProgressSub(int flag,String url){
		// Each bit (2, 4, 16) is reported only once; the bit is saved so later loads skip it.
		if((sentFlags & flag) != flag){
			sentFlags |= flag;
			Activity activity = (Activity)Gbd.app;
			CCWebConn.connectServer(activity, url + activity.getPackageName());
			UpdataData();
		}
	}
	public static void UpDataRateFlag(int _flag){
		rateFlag = _flag;
	}
	/**
	 * _stage must be 0 to 99. The last score is always overwritten, best score and rating only
	 * rise, and count becomes the highest stage index plus 1.
	 */
	public static void UpDataStageInfo(int _stage,int _score,int _rating){
		// Play type 2 uses the Primary tables and every other play type the Secondary ones; worlds
		// other than 2 and 3 fall to the base table.
		if(CCGlobal.gameType==2){
			switch(CCGlobal.currentWorld){
			case 2:
				lastScoresMode2[ _stage ] = _score;		
				if( bestScoresMode2[ _stage ] < _score ){
					bestScoresMode2[ _stage ] = _score;
				}		
				if( ratingsMode2[ _stage ] < _rating ){
					ratingsMode2[ _stage ] = _rating;
				}	
				if(_stage+1>countMode2){
					countMode2 = _stage+1;
				}
				break;
			case 3:
				lastScoresMode3[ _stage ] = _score;		
				if( bestScoresMode3[ _stage ] < _score ){
					bestScoresMode3[ _stage ] = _score;
				}		
				if( ratingsMode3[ _stage ] < _rating ){
					ratingsMode3[ _stage ] = _rating;
				}	
				if(_stage+1>countMode3){
					countMode3 = _stage+1;
				}
				break;
			default:
				lastScoresPrimary[ _stage ] = _score;		
				if( bestScoresPrimary[ _stage ] < _score ){
					bestScoresPrimary[ _stage ] = _score;
				}		
				if( ratingsPrimary[ _stage ] < _rating ){
					ratingsPrimary[ _stage ] = _rating;
				}	
				if(_stage+1>countPrimary){
					countPrimary = _stage+1;
				}
				break;
			}
		}else{
			switch (CCGlobal.currentWorld) {
			case 2:
				lastScoresSecondaryMode2[_stage] = _score;
				if (bestScoresSecondaryMode2[_stage] < _score) {
					bestScoresSecondaryMode2[_stage] = _score;
				}
				if (ratingsSecondaryMode2[_stage] < _rating) {
					ratingsSecondaryMode2[_stage] = _rating;
				}
				if (_stage + 1 > countSecondaryMode2) {
					countSecondaryMode2 = _stage + 1;
				}
				break;
			case 3:
				lastScoresSecondaryMode3[_stage] = _score;
				if (bestScoresSecondaryMode3[_stage] < _score) {
					bestScoresSecondaryMode3[_stage] = _score;
				}
				if (ratingsSecondaryMode3[_stage] < _rating) {
					ratingsSecondaryMode3[_stage] = _rating;
				}
				if (_stage + 1 > countSecondaryMode3) {
					countSecondaryMode3 = _stage + 1;
				}
				break;
			default:
				lastScoresSecondary[_stage] = _score;
				if (bestScoresSecondary[_stage] < _score) {
					bestScoresSecondary[_stage] = _score;
				}
				if (ratingsSecondary[_stage] < _rating) {
					ratingsSecondary[_stage] = _rating;
				}
				if (_stage + 1 > countSecondary) {
					countSecondary = _stage + 1;
				}
				break;
			}
		}
	}
	public static void UpdataData(){
		if(CCGlobal.saveLoaded){
			// A file carrying any other version is loaded but never overwritten.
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
	 * _type picks the world's table, but the play type comes from CCGlobal. Example: stage 5 with zero
	 * last scores at stages 2 to 5 counts 4 and returns false; stages above 98 always return
	 * false.
	 */
	public static boolean chkStageWillOpen(int _type,int _stage){
		if(_stage > getMaxLevel(_type)-2){
			return false;
		}
		
		int i = 0,cnt=0;
		for(i=0;i<=_stage;i++){
			if(getLastScores(_type, i)==0){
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
	 * Uses the current CCGlobal world, unlike the overloads that take _type.
	 */
	public static int getBestScores(int _stage){
		if(CCGlobal.gameType==2){
			switch(CCGlobal.currentWorld){
			case 2:
				return bestScoresMode2[_stage];
			case 3:
				return bestScoresMode3[_stage];
			default:
				return bestScoresPrimary[_stage];
			}
		}else{
			switch(CCGlobal.currentWorld){
			case 2:
				return  bestScoresSecondaryMode2[_stage];
			case 3:
				return  bestScoresSecondaryMode3[_stage];
			default:
				return  bestScoresSecondary[_stage];		
			}
		}	
	}
	public static int getLastScores(int _stage){
		if(CCGlobal.gameType==2){
			switch(CCGlobal.currentWorld){
			case 2:
				return lastScoresMode2[_stage];
			case 3:
				return lastScoresMode3[_stage];
			default:
				return lastScoresPrimary[_stage];
			}
		}else{
			switch(CCGlobal.currentWorld){
			case 2:
				return  lastScoresSecondaryMode2[_stage];
			case 3:
				return  lastScoresSecondaryMode3[_stage];
			default:
				return  lastScoresSecondary[_stage];		
			}
		}
	}
	public static int getLastScores(int _type,int _stage){
		if(CCGlobal.gameType==2){
			switch(_type){
			case 2:
				return lastScoresMode2[_stage];
			case 3:
				return lastScoresMode3[_stage];
			default:
				return lastScoresPrimary[_stage];
			}
		}else{
			switch(_type){
			case 2:
				return  lastScoresSecondaryMode2[_stage];
			case 3:
				return  lastScoresSecondaryMode3[_stage];
			default:
				return  lastScoresSecondary[_stage];		
			}
		}
	}
	/**
	 * Returns the same value for every type, matching the 100-entry tables.
	 */
	public static int getMaxLevel(int _type){
		return 100;
	}	
	/**
	 * Returns the first stage with a zero last score, capped at 99. Example: stages 0 to 4 played
	 * returns 5; all 100 played returns 99.
	 */
	public static int getPlayedStage(int _type){
		int i,tmpStage;
		if(CCGlobal.gameType==2){
			switch(_type){
			case 2:
				for(i=0;i<getMaxLevel(_type);i++){
					if(lastScoresMode2[i]==0){
						break;
					}	
				}
				tmpStage = i;	
				if(tmpStage>=getMaxLevel(_type)){
					tmpStage = getMaxLevel(_type)-1;
				}
				break;
			case 3:
				for(i=0;i<getMaxLevel(_type);i++){
					if(lastScoresMode3[i]==0){
						break;
					}	
				}
				tmpStage = i;	
				if(tmpStage>=getMaxLevel(_type)){
					tmpStage = getMaxLevel(_type)-1;
				}
				break;
			default:
				for(i=0;i<getMaxLevel(_type);i++){
					if(lastScoresPrimary[i]==0){
						break;
					}	
				}
				tmpStage = i;	
				if(tmpStage>=getMaxLevel(_type)){
					tmpStage = getMaxLevel(_type)-1;
				}
				break;
			}
		}else{
			switch(_type){
			case 2:
				for(i=0;i<getMaxLevel(_type);i++){
					if(lastScoresSecondaryMode2[i]==0){
						break;
					}	
				}
				tmpStage = i;	
				if(tmpStage>=getMaxLevel(_type)){
					tmpStage = getMaxLevel(_type)-1;
				}
				break;
			case 3:
				for(i=0;i<getMaxLevel(_type);i++){
					if(lastScoresSecondaryMode3[i]==0){
						break;
					}	
				}
				tmpStage = i;	
				if(tmpStage>=getMaxLevel(_type)){
					tmpStage = getMaxLevel(_type)-1;
				}
				break;
			default:
				for(i=0;i<getMaxLevel(_type);i++){
					if(lastScoresSecondary[i]==0){
						break;
					}	
				}
				tmpStage = i;	
				if(tmpStage>=getMaxLevel(_type)){
					tmpStage = getMaxLevel(_type)-1;
				}
				break;
			}
		}
		return tmpStage;
	}
	public static int getRating(int _stage){
		if(CCGlobal.gameType==2){
			switch(CCGlobal.currentWorld){
			case 2:
				return ratingsMode2[_stage];
			case 3:
				return ratingsMode3[_stage];
			default:
				return CCSave.ratingsPrimary[_stage];
			}
		}else{
			switch(CCGlobal.currentWorld){
			case 2:
				return ratingsSecondaryMode2[_stage];
			case 3:
				return ratingsSecondaryMode3[_stage];
			default:
				return ratingsSecondary[_stage];		
			}
		}
	}
	/**
	 * Sums the ratings over all 100 stages of the selected table.
	 */
	public static int getWorldRatingNum(int _type){
		int totalRating = 0;
	
		if(CCGlobal.gameType==2){
			switch(_type){
			case 2:
				for( loopIndex=0;loopIndex< 100;loopIndex++ ){
					totalRating += ratingsMode2[loopIndex];					
				}
				break;
			case 3:
				for( loopIndex=0;loopIndex< 100;loopIndex++ ){
					totalRating += ratingsMode3[loopIndex];					
				}
				break;
			default:
				for( loopIndex=0;loopIndex< 100;loopIndex++ ){
					totalRating += ratingsPrimary[loopIndex];					
				}
				break;
			}
		}else{
			switch(_type){
			case 2:
				for( loopIndex=0;loopIndex< 100;loopIndex++ ){
					totalRating += ratingsSecondaryMode2[loopIndex];					
				}
				break;
			case 3:
				for( loopIndex=0;loopIndex< 100;loopIndex++ ){
					totalRating += ratingsSecondaryMode3[loopIndex];					
				}
				break;
			default:
				for( loopIndex=0;loopIndex< 100;loopIndex++ ){
					totalRating += ratingsSecondary[loopIndex];					
				}
				break;
			}
		}	
		return totalRating;
	}
}
