/*
 * Drives the Clock sketch end to end: a subclass replaces millis() with a value the test sets and
 * records each time string, dial number position and line vector the sketch draws, while the tests
 * feed it synthetic mouse presses and wait for frames to pass. A single sketch instance is started
 * once and shared, so each counting test first stops and resets it through resetStopped. Time
 * moves only when advance() changes now, which keeps the expected readouts exact.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;

// Runs the real sketch under a display (Xvfb in CI) and uses it through mouse events, as a user does.
public class ClockTest
{
	// The sketch with its clock time set by the test and what it draws recorded.
	static class TestClock extends Clock
	{
		/**
		 * Volatile because the test thread writes now and reads shown, while the sketch's
		 * animation thread reads now and writes shown.
		 */
		volatile int now;
		volatile String shown;
		final float[][] hands = new float[3][], numbers = new float[12][];
		int lineCount;

		public int millis() {return now;}

		public void text(String str, float x, float y)
		{
			// A string with a colon is taken as the stopwatch readout; any other string starting
			// with a digit is a dial number, with 12 stored at index 0 so that index times 30
			// gives its angle.
			if (str.contains(":"))
				shown = str;
			else if (Character.isDigit(str.charAt(0)))
				numbers[Integer.parseInt(str) % 12] = new float[] { x, y };
			super.text(str, x, y);
		}

		public void line(float x1, float y1, float x2, float y2)
		{
			// The slots rotate through three, so the tests read hands[0..2] as the second, minute
			// and hour hands of the latest frame; this holds only if the sketch draws exactly
			// those three lines in that order.
			hands[lineCount++ % 3] = new float[] { x2 - x1, y2 - y1 };
			super.line(x1, y1, x2, y2);
		}
	}

	// Button centres and a point between Stop and Reset, in the sketch's coordinates.
	static final int BUTTON_Y = 227, START_X = 67, STOP_X = 127, RESET_X = 187, GAP_X = 157;

	static TestClock clock = new TestClock();

	@BeforeClass
	public static void startSketch() throws Exception
	{
		PApplet.runSketch(new String[] { "Clock" }, clock);
		frames(5);
	}

	static void frames(int count) throws InterruptedException
	{
		// Polls for about three seconds at most (300 waits of 10 ms) before failing.
		int end = clock.frameCount + count;
		for (int i = 0; i < 300 && clock.frameCount < end; i++)
			Thread.sleep(10);
		assertTrue("the sketch stopped drawing", clock.frameCount >= end);
	}

	// Holds the mouse button down over a few frames, then lets it go.
	static void press(int x, int y) throws InterruptedException
	{
		long when = System.currentTimeMillis();
		clock.dispatchEvent(new MouseEvent(clock, MouseEvent.MOUSE_PRESSED, when, InputEvent.BUTTON1_DOWN_MASK,
				x, y, 1, false, MouseEvent.BUTTON1));
		// The frames between press and release let the sketch see the button held down.
		frames(3);
		clock.dispatchEvent(new MouseEvent(clock, MouseEvent.MOUSE_RELEASED, when + 50, 0,
				x, y, 1, false, MouseEvent.BUTTON1));
		frames(2);
	}

	static void advance(int milliSeconds) throws InterruptedException
	{
		clock.now += milliSeconds;
		frames(2);
	}

	static void resetStopped() throws InterruptedException
	{
		press(STOP_X, BUTTON_Y);
		press(RESET_X, BUTTON_Y);
		assertEquals("00:00:00.000", clock.shown);
	}

	static void assertAngle(float[] vector, double degrees, double tolerance)
	{
		// atan2(x, -y) measures clockwise from twelve o'clock because screen y grows downward:
		// vector (1, 0) gives 90 and (0, 1) gives 180.
		double angle = Math.toDegrees(Math.atan2(vector[0], -vector[1]));
		// Wraps the difference into -180 to 180, so 450 and 90 compare equal: (450-90)%360 = 0,
		// plus 540 is 540, %360 is 180, minus 180 is 0.
		double off = ((angle - degrees) % 360 + 540) % 360 - 180;
		assertTrue("points at " + angle + " not " + degrees, Math.abs(off) <= tolerance);
	}

	@Test
	public void mainOpensTheWindowAndDraws() throws Exception
	{
		Clock.main(new String[0]);
		Clock started = null;
		for (int i = 0; i < 500 && (started == null || started.frameCount < 5); i++)
		{
			Thread.sleep(10);
			// Finds the window whose content holds a plain Clock, not the shared TestClock, by
			// matching the exact class.
			for (Frame frame : Frame.getFrames())
				for (Component c : ((JFrame) frame).getContentPane().getComponents())
					if (c.getClass() == Clock.class)
						started = (Clock) c;
		}
		assertNotNull("no Clock window", started);
		assertTrue("the first frames did not draw", started.frameCount >= 5);
		assertEquals(260, started.width);
		assertEquals(270, started.height);
		started.stop();
	}

	@Test
	public void analogClockShowsNumbersAndCurrentTime() throws Exception
	{
		frames(2);
		for (int i = 0; i < 12; i++)
			assertAngle(new float[] { clock.numbers[i][0] + 5 - 125, clock.numbers[i][1] - 105 }, i * 30, 3);
		int second = clock.second(), minute = clock.minute(), hour = clock.hour();
		assertAngle(clock.hands[0], second * 6, 6.5);
		assertAngle(clock.hands[1], minute * 6, 6.5);
		// Uses integer division, so at 3:40 the hour hand is expected at 90 + 20 = 110 degrees;
		// assertAngle wraps hour() values above 11.
		assertAngle(clock.hands[2], hour * 30 + minute / 2, 4);
	}

	@Test
	public void startCountsUp() throws Exception
	{
		resetStopped();
		press(START_X, BUTTON_Y);
		advance(1234);
		assertEquals("00:00:01.234", clock.shown);
		advance(50);
		assertEquals("00:00:01.284", clock.shown);
	}

	@Test
	public void stopFreezesTheCount() throws Exception
	{
		resetStopped();
		press(START_X, BUTTON_Y);
		advance(700);
		press(STOP_X, BUTTON_Y);
		String stopped = clock.shown;
		advance(2000);
		assertEquals(stopped, clock.shown);
		assertEquals("00:00:00.700", stopped);
	}

	@Test
	public void resetZerosAndKeepsARunningCountGoing() throws Exception
	{
		resetStopped();
		press(START_X, BUTTON_Y);
		advance(3000);
		press(RESET_X, BUTTON_Y);
		assertEquals("00:00:00.000", clock.shown);
		advance(400);
		assertEquals("00:00:00.400", clock.shown);
	}

	@Test
	public void pressOutsideTheButtonsChangesNothing() throws Exception
	{
		resetStopped();
		press(GAP_X, BUTTON_Y);
		advance(500);
		assertEquals("00:00:00.000", clock.shown);
		press(START_X, BUTTON_Y);
		advance(1000);
		press(GAP_X, BUTTON_Y);
		press(5, 5);
		advance(1000);
		// Neither the press in the gap nor the one at 5,5 stops the count, so both 1000 ms steps
		// add up.
		assertEquals("00:00:02.000", clock.shown);
	}

	@Test
	public void carriesIntoSecondsMinutesAndHours() throws Exception
	{
		resetStopped();
		press(START_X, BUTTON_Y);
		for (int i = 0; i < 41; i++)
			advance(1500);
		assertEquals("00:01:01.500", clock.shown);
		advance(3600000);
		assertEquals("01:01:01.500", clock.shown);
	}
}
