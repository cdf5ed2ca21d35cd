package com.elrolix.game.funnyhockey.scene.single;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The scoring that the match's cash and the score board rest on. */
public class ScoreSystemTest {

	@Test
	public void combosRunUntilTheCpuScoresAndOnlyRunsOfTwoOrMoreEarn() {
		ScoreSystem score = new ScoreSystem(1, 2);
		score.setPlayerGoal(1);
		score.setPlayerGoal(2);
		score.setPlayerGoal(3);
		// The CPU goal closes the run of three, and the fourth goal starts a new run.
		score.setCpuGoal(1);
		score.setPlayerGoal(4);

		assertEquals(1, score.getLastComboNumber());
		assertEquals(2, score.getComboList().size());
		// A run of 3 earns 6, the run of 1 nothing; level 1-2 multiplies by 1.4.
		assertEquals(6 * 1.4f, score.getScoreCombo(), 0.001f);
		// 4 goals less half a goal per CPU goal; the CPU scored, so no perfect bonus.
		assertEquals(3.5f, score.getScoreGoal(), 0.001f);
		assertEquals(0f, score.getScorePerfect(), 0f);
	}

	@Test
	public void perfectBonusAndDifficultyFactorAndNeverANegativeTotal() {
		ScoreSystem perfect = new ScoreSystem(2, 3);
		perfect.setPlayerGoal(1);
		assertEquals(10f, perfect.getScorePerfect(), 0f);
		// Stage 2 level 3 is the eighth level: factor 0.8 + 0.2 * 7.
		assertEquals(2.2f, perfect.getDifficultyFactor(), 0.001f);
		// 11 is 1 goal point plus the 10 perfect bonus; true applies the factor, so 2.2 × 11 =
		// 24.2.
		assertEquals(2.2f * 11f, perfect.getScoreTotal(true), 0.001f);
		assertEquals(11f, perfect.getScoreTotal(false), 0.001f);

		ScoreSystem lost = new ScoreSystem(1, 1);
		lost.setCpuGoal(1);
		lost.setCpuGoal(2);
		// Two CPU goals alone would give -1 goal points, but the total stops at 0.
		assertEquals(0f, lost.getScoreTotal(true), 0f);
		assertEquals(0f, new ScoreSystem(1, 1).getScorePerfect(), 0f);
	}
}
