/*
 * Shows a number that moves at a steady rate from start to target over a given time, formatted to
 * a fixed count of decimals and redrawn as text on each update. start sets the rate and direction,
 * update steps current and finishes on reaching target, and stop ends it early. The optional
 * Listener hears of the start and of either ending.
 */
package com.zenvono.psych.components.display;

import java.text.DecimalFormat;

import org.newdawn.slick.Color;
import org.newdawn.slick.Font;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.StateBasedGame;

public class CountdownComponent extends TextComponent
{
	private boolean running;
	private float target;
	private float start;
	public float current;
	private float perMs;
	
	private boolean down; 
	
	private Listener listener;
	
	private DecimalFormat format;
	
	public CountdownComponent(String id, Font font, Color colour, int decimals)
	{
		super(id, font, colour, "", DrawPos.TOPCENTER);
		// Builds a pattern with the given number of decimal places, so 2 gives "0.00" and 0 gives "0".
		String pattern = decimals > 0 ? String.format("0.%0" + decimals + "d", 0) : "0";
		format = new DecimalFormat(pattern);
	}
	
	public void start(float start, float target, int totalTimeMs)
	{
		this.start(start, target, totalTimeMs, null);
	}
	
	public void start(float start, float target, int totalTimeMs, Listener listener)
	{
		if(running) return;
		
		this.listener = listener;
		// With start 10, target 0 and 5000 ms, perMs is 0.002 and a 16 ms frame takes current to
		// 9.968; a target above start makes perMs negative, so current climbs.
		this.perMs = (start - target) / totalTimeMs;
		this.down = target <= start;
		this.start = start;
		this.target = target;		
		this.current = start;
		running = true;
		
		if(this.listener != null)
			this.listener.startedCountdown(this);
	}
	
	public void stop()
	{
		if(!running) return;
		
		this.running = false;
		// An early stop reports the value reached, whereas a natural finish in update reports
		// target.
		if(listener != null)
			this.listener.finishedCountdown(this, this.start, this.current);

	}
	
	private String currentToString()
	{
		return format.format(current);
	}
	
	@Override
	public void update(GameContainer gc, StateBasedGame sb, int delta) throws SlickException
	{
		if(running)
		{
			current -= perMs * delta;
			
			if((down && current <= target) || (!down && current >= target))
			{
				current = target;
				running = false;
				if(this.listener != null)
					this.listener.finishedCountdown(this, this.start, target);
			}
			
			this.setText(currentToString()); //also updates the cached text width and height
		}
	}

	public static interface Listener
	{
		public void startedCountdown(CountdownComponent countdown);
		public void finishedCountdown(CountdownComponent countdown, float start, float end);
	}

}
