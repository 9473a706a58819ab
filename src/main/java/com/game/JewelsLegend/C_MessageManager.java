/*
 * Queues C_MSG messages in insertion order and tracks their number in count. getMessage uses count
 * as its bound, giving null at or past it, and clear removes that many messages from the tail.
 */
package com.game.JewelsLegend;

import java.util.LinkedList;

public class C_MessageManager {
	private LinkedList messages = new LinkedList();
	private int count;
	public C_MessageManager()
	{
		clear();
	}
	public int getCount()
	{
		return count;
	}
	
	public C_MSG getMessage(int index)
	{
		if(index>=count) return null;
		return (C_MSG)messages.get(index);
	}
	public void addMessage(int kind,int p1,int p2)
	{
		C_MSG msg = new C_MSG();
		msg.setValues(kind, p1, p2);
		messages.add(msg);
		
		count++;
	}

	public void addMessageWithTime(int kind,int p1,int p2,int time,int p3,int p4)
	{
		C_MSG msg = new C_MSG();
		msg.setValuesWithTime(kind, p1, p2, time, p3, p4);
		messages.add(msg);
		
		count++;
	}

	public void clear()
	{
		if(messages!=null){
			for(int i=0;i<count;i++){
				messages.removeLast();
			}
		}
		count = 0;
	}
}
