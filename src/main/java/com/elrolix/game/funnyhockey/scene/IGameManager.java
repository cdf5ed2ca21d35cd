/*
 * Callbacks a game manager implements: referee checks, goals and timeouts.
 */
package com.elrolix.game.funnyhockey.scene;

public interface IGameManager {
	public void refereeMatch();
	public void onGoal();
	public void onTimeOut();
}
