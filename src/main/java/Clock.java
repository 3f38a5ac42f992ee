import processing.core.PApplet;

public class Clock extends PApplet
{
	AnalogClock analogClock;
	DigitalClock digitalClock;
	Button startButton, stopButton, resetButton;
	
	// PROCESSING VARIABLES METHODS  ////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void setup()
	{
		size(260, 270);
		background(255, 255, 255);
		
		analogClock = new AnalogClock(50, 30);
		digitalClock = new DigitalClock(analogClock.getX() + 10, 
				analogClock.getY() + analogClock.getHeight() + 20);
		
		// Adds the buttons to the applet.
		startButton = new Button("Start", analogClock.getX() - 10, 
				digitalClock.getY() + digitalClock.getHeight());
		stopButton = new Button("Stop", startButton.getX() + 
				startButton.getWidth() + 5, startButton.getY());
		resetButton = new Button("Reset", stopButton.getX() + 
				stopButton.getWidth() + 5, startButton.getY());
		
		smooth();
	}
	
	public void draw()
	{
		// Clearing on every frame removes the hands drawn on the previous frame.
		background(255, 255, 255);
		
		analogClock.paint();
		digitalClock.paint();
		
		// Paints the button object to the Applet.
		startButton.paint();
		stopButton.paint();
		resetButton.paint();
		
		// Event handling to code for the button to react to a use mouse click event.
		if(startButton.isClicked())
			digitalClock.start();
		
		if(stopButton.isClicked())
			digitalClock.stop();
		
		if(resetButton.isClicked())
			digitalClock.reset();
	}
	
	
	// INNER CLASSES  ////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	class Button
	{
		// BUTTON CLASS CONSTANT DATA
		private final int BUTTON_WIDTH = 55, BUTTON_HEIGHT = 25;
		
		// BUTTON CLASS INSTANCE DATA
		private int locationX, locationY;
		private String label;

		// @param label - string for the text label to display on the button.
		// @param locationX - starting x coordinate to draw the button.
		// @param locationY - starting y coordinate to draw the button.
		public Button(String label, int locationX, int locationY) 
		{
			this.locationX = locationX;
			this.locationY = locationY;
			this.label = label;
		}

		// Displays a button to the UI .
		public void paint() 
		{
			fill(255, 255, 255);
			rect(locationX, locationY, BUTTON_WIDTH, BUTTON_HEIGHT);

			textFont(loadFont("ArialMT-12.vlw"));
			fill(0, 0, 0);
			
			text(this.label, this.locationX + 15, this.locationY + 17);
		}

		// Checks to see if a mouse click event has occurred within the dimensions of the button. 
		// @return true if the button is clicked or false if it is not clicked.
		public boolean isClicked() 
		{
			// The edges are inclusive. The test repeats on every frame while the mouse is held, so
			// the action fires once per frame.
			if (mousePressed && mouseX >= this.locationX && mouseX <= this.locationX + BUTTON_WIDTH
					 && mouseY >= this.locationY && mouseY <= this.locationY + BUTTON_HEIGHT)
				return true;
			else
				return false;
		}

		public int getX() {return this.locationX;}
		public int getY() {return this.locationY;}
		public int getWidth() {return this.BUTTON_WIDTH;}
	}
	
	class AnalogClock
	{
		// ANALOG CLOCK CLASS CONSTANT DATA
		private final int CLOCK_WIDTH = 150;
		private final int CLOCK_HEIGHT = 150;
		
		private final String[] CLOCK_NUMBERS = { "12", "1", "2", "3", "4", "5", "6", "7",
				"8", "9", "10", "11" };
		
		// ANALOG CLOCK CLASS INSTANCE DATA
		private int locationX, locationY;

		// @param locationX - starting x coordinate to draw the clock.
		// @param locationY - starting y coordinate to draw the clock.
		public AnalogClock(int locationX, int locationY)
		{
			this.locationX = locationX;
			this.locationY = locationY;
		}

		// Displays the analog clock to the GUI using the current time of the system.
		public void paint()
		{
			// 75 is half of CLOCK_WIDTH and CLOCK_HEIGHT, so the center does not follow those
			// constants if they change.
			int centerX = locationX + 75, centerY = locationY + 75;
			
			textFont(loadFont("ArialMT-12.vlw"));
			
			// Angle between the numbers and the quarter-turn offset, both based on pi approximated as 22/7.
			float theta = 0.52380955f, 
			quarterTurn = 1.5714285f; 
			
			for(int i = 0; i < this.CLOCK_NUMBERS.length; i++)
			{
				int x = (int) (60 * cos(theta * i - quarterTurn));
				int y = (int) (60 * sin(theta * i - quarterTurn));

				// The 5 pixel shift roughly centers each label on its point.
				text(this.CLOCK_NUMBERS[i], x + centerX - 5, y + centerY);
			}
			
			int seconds = second(), minutes = minute(), hours = hour();
			
			// PI is a float, so the division is not truncated. A value of 15 seconds gives an
			// angle of 0, pointing right.
			int x = (int) (45 * cos(PI * seconds / 30 - PI/2) + centerX);
			int y = (int) (45 * sin(PI * seconds / 30 - PI/2) + centerY);
			
			line(centerX, centerY, x, y);

			x = (int) (40 * cos(PI * minutes / 30 - PI/2) + centerX);
			y = (int) (40 * sin(PI * minutes / 30 - PI/2) + centerY);

			line(centerX, centerY, x, y);

			// The angle is in degrees and hour() runs from 0 to 23; values past 360 wrap through
			// cos and sin. minutes / 2 is integer division, so 3:30 gives 90 + 15 = 105 degrees.
			x = (int) (30 * cos(((hours * 30 + minutes / 2) * PI / 180) - PI/2) + centerX);
			y = (int) (30 * sin(((hours * 30 + minutes / 2) * PI / 180) - PI/2) + centerY);

			line(centerX, centerY, x, y);
		}

		public int getX() {return this.locationX;}
		public int getY() {return this.locationY;}
		public int getWidth() {return this.CLOCK_WIDTH;}
		public int getHeight() {return this.CLOCK_HEIGHT;}
	}
	
	class DigitalClock
	{
		// DIGITAL CLOCK CLASS CONSTANT DATA
		private final int CLOCK_HEIGHT = 15;
		
		private int locationX, locationY, 
		// Time stamp of the last update, followed by the elapsed time fields.
		lastMilliSeconds, milliSeconds, seconds, minutes, hours;
		private boolean start;
		
		public DigitalClock(int locationX, int locationY)
		{
			this.locationX = locationX;
			this.locationY = locationY;
			milliSeconds = 0;
			seconds = 0;
			minutes = 0;
			hours = 0;
			lastMilliSeconds = 0;
			start = false;
		}
		
		private void addMilliSecond() 
		{
			// Gets the milliseconds from the system.
			int millis = millis();
			// Gets the current milliseconds then gets the difference between the current milliseconds
			// and the last milliseconds taken from the system.
			milliSeconds += millis - lastMilliSeconds;
			// Sets the last milliseconds taken from the system to the currently filled variable.
			lastMilliSeconds = millis;
			
			// The carry keeps milliseconds, seconds and minutes below their limits. Hours never
			// wrap, so more than two digits can show. Example: 2350 ms becomes 2 seconds with 350
			// ms left.
			while (milliSeconds >= 1000) 
			{
				seconds++;
				
				if (seconds >= 60)
				{
					minutes++;
					
					if(minutes >= 60)
					{
						hours++;
						minutes = 0;
					}
					
					seconds = 0;
				}
				milliSeconds -= 1000;
			}
		}
		
		public void paint() 
		{
			textFont(loadFont("ArialMT-24.vlw"));
			
			String strHours = hours +"", strMinutes = minutes + "", strSeconds = seconds + "",strMilliSeconds;
			
			if(hours < 10)
				strHours = 0 + strHours;
			
			if(minutes < 10)
				strMinutes = 0 + strMinutes;
			
			if(seconds < 10)
				strSeconds = 0 + strSeconds;
			
			// Pads the milliseconds to three digits.
			
			if(milliSeconds < 10)
				strMilliSeconds = 0 + "" + 0 + milliSeconds;
			else if(milliSeconds < 100)
				strMilliSeconds = 0 + "" + milliSeconds;
			else
				strMilliSeconds = milliSeconds + "";
			
			
			fill(0, 0, 0);
			
			text(strHours + ":" + strMinutes + ":" + strSeconds + "." + strMilliSeconds, this.locationX, this.locationY);
			
			// The time is added after drawing, so the text shows the previous frame's total.
			if(start)
				addMilliSecond();
		}
		
		/**
		 * The baseline is reset so time spent stopped is not counted.
		 */
		public void start() {lastMilliSeconds = millis(); start = true;}
		
		public void stop() {start = false;}
		
		/**
		 * The running state and the baseline are kept, so a reset while running keeps counting
		 * from zero.
		 */
		public void reset() {milliSeconds = 0; seconds = 0; minutes = 0; hours = 0;}

		public int getX() {return this.locationX;}
		public int getY() {return this.locationY;}
		public int getHeight() {return this.CLOCK_HEIGHT;}
	}
	
	// PROCESSING MAIN METHOD  ////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static void main(String args[]) 
	{// Runs the sketch.
		// "Clock" must match this class's name.
		PApplet.main(new String[] { "--bgcolor=#D4D0C8", "Clock" });
	}
}
