/*
 * Plays one shared round on a 240x320 screen and checks lane moves, coin scoring, where coin waves
 * aim and how the speed grows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class RoundTest {

	private static GameScreen screen;

	@BeforeClass
	public static void startARound() throws Exception {
		screen = Phone.startARound();
	}

	@Test
	public void keysAndTapsMoveThePlayerOneLaneNeverPastTheThreeLanes() throws Exception {
		// Three presses of -3 from the middle lane stop at lane 0, so the lower bound holds.
		Phone.key(-3);
		Phone.key(-3);
		Phone.key(-3);
		assertEquals(0, Rambo.lane);
		Phone.key(-4);
		assertEquals(1, Rambo.lane);
		// On the 240-wide screen a tap at x 200 moves one lane right and one at x 30 one lane
		// left; a second right tap stays at lane 2.
		Phone.tap(200, 100);
		assertEquals(2, Rambo.lane);
		Phone.tap(200, 100);
		assertEquals(2, Rambo.lane);
		Phone.tap(30, 100);
		assertEquals(1, Rambo.lane);
	}

	@Test
	public void aCaughtCoinAddsFiveToTheScoreAndOneToTheCoins() throws Exception {
		int score = ((Integer) Phone.get(screen, "score")).intValue();
		int coins = ((Integer) Phone.get(screen, "coinCount")).intValue();
		Phone.dropOnThePlayer(0, false);
		String hud = new StringBuffer().append("Score  ").append(score + 5).append("|coins  ")
		        .append(coins + 1).append('|').toString();
		assertTrue(Phone.frame().startsWith(hud));
	}

	@Test
	public void everyCoinWaveIsAimedAtOneOfTheThreeLanes() throws Exception {
		GameUtil[] coins = (GameUtil[]) Phone.get(screen, "coins");
		for (int wave = 0; wave < 30; wave++) {
			// Emptying every slot and running five updates lets the game aim a fresh wave, thirty
			// times over.
			Arrays.fill(coins, null);
			Phone.update(5);
			int x = ((Integer) Phone.get(screen, "coinTargetX")).intValue();
			assertTrue(x == Rambo.laneX[0] || x == Rambo.laneX[1] || x == Rambo.laneX[2]);
		}
	}

	@Test
	public void theSpeedRisesEvery500UpdatesAndMovesThingsFaster() throws Exception {
		int speed = GameScreen.gameSpeed;
		Phone.update(500);
		assertEquals(speed + 1, GameScreen.gameSpeed);
		// At angle 90 the coin moves straight down by the new speed in one draw: from speed 3
		// raised to 4, it ends at y 104.
		GameUtil coin = new GameUtil(0, 100, 0, 90);
		((GameUtil[]) Phone.get(screen, "coins"))[0] = coin;
		Phone.frame();
		assertEquals(100 + speed + 1, coin.y);
	}
}
