/*
 * Holds one queued message: a kind code, up to four integer parameters and a time. setValues fills
 * only the kind and the first two parameters, leaving the time and the last two as they were.
 */
package com.game.JewelsLegend;

public class C_MSG {
	private int kind = 0;
	private int p1 = 0;
	private int p2;
	private long time = 0;
	private int p3 = 0;
	private int p4 = 0;
	public int getKind()
	{
		return kind;
	}
	public void setValues(int kind,int p1,int p2)
	{
		this.kind = kind;
		this.p1 = p1;
		this.p2 = p2;
	}
	public void setValuesWithTime(int kind,int p1,int p2,int time,int p3,int p4)
	{
		this.kind = kind;
		this.p1 = p1;
		this.p2 = p2;
		this.time = time;
		this.p3 = p3;
		this.p4 = p4;
	}
	public int getParam1()
	{
		return p1;
	}
	public int getParam2()
	{
		return p2;
	}
	public long getTime()
	{
		return time;
	}
	public int getParam3()
	{
		return p3;
	}
	public int getParam4()
	{
		return p4;
	}
}
