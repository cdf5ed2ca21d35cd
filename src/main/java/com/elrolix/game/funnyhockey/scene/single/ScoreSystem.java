/*
 * Scores one single-player match from the running goal totals passed to setPlayerGoal and
 * setCpuGoal, which also track runs of consecutive player goals in a combo list. The getScore
 * methods combine goal difference, combo bonus and a perfect-game bonus, optionally scaled by a
 * stage-and-level difficulty factor. reset restores the constructor's state so the instance can be
 * reused.
 */
package com.elrolix.game.funnyhockey.scene.single;

import java.util.ArrayList;
import java.util.List;

public class ScoreSystem {
	private int mStage;
	private int mLevel;
	// Initial table, overwritten by a linear progression in the constructor
	private float[] factors = new float[]{                       
			1, 1.4f,1.8f,2.2f,2.6f,
            3, 3.4f,3.8f,4.2f,4.6f,
            5, 5.4f,5.8f,6.2f, 10,
            11,12,  13, 14,15,
            
            9, 9.4f, 9.8f, 10.2f,10.6f,
            11,   11.4f,  11.8f, 12.2f,12.6f,
            13,  13.4f, 13.8f, 14.2f,14.6f,
            15,  15.4f, 15.8f, 16.2f, 16.6f
				};
	
	private List<Integer> mComboList;
	private int mPlayerGoal;
	private int mCpuGoal;
	private boolean mIsLastPlayerGoalIsConsecutive;
	
	private ArrayList<Integer> mFabonacciSequence;
	private ArrayList<Integer> mFabonacciSequenceSum;
	
	public ScoreSystem(int pStage, int pLevel) {
        mStage = pStage;
        mLevel = pLevel;
        
		mComboList = new ArrayList<Integer>(3);
		mComboList.add(0);
		mPlayerGoal = 0;
		mCpuGoal = 0;
		// Starting true lets the first player goal extend the seeded zero entry rather than append
		// another one.
		mIsLastPlayerGoalIsConsecutive = true;
		
        for(int i = 0; i < 40;i++)
        {
        	// Indexed by (stage-1)*5 + level-1, so stage 1 level 1 gets 0.8 and stage 2 level 3
        	// (index 7) gets 2.2.
        	factors[i] = 0.8f + 0.2f*i;
        }
		mFabonacciSequence = new ArrayList<Integer>();
		mFabonacciSequence.add(0);
		mFabonacciSequence.add(1);
		
		mFabonacciSequenceSum = new ArrayList<Integer>();
		mFabonacciSequenceSum.add(0);
		mFabonacciSequenceSum.add(1);
	}
	
	public int getStage()
	{
		return mStage;
	}
	
	public int getLevel()
	{
		return mLevel;
	}
	
	public float getDifficultyFactor(){
		if(mStage * 5 + mLevel <=0)return 1.0f;
		return factors[(mStage - 1)*5 + mLevel - 1];
	}
	
	public void setPlayerGoal(int pPlayerGoal)
	{
		// update combo
		if(pPlayerGoal - mPlayerGoal == 1) {
			// Only a rise of exactly one counts, and after a CPU goal a new run opens. E.g. player
			// goals 1,2 give [2]; the CPU scores; player goals 3,4 then give [2,2].
			if(!mIsLastPlayerGoalIsConsecutive) {
				mComboList.add(0);
				mIsLastPlayerGoalIsConsecutive = true;
			}
			mComboList.set(mComboList.size() - 1, this.getLastComboNumber() + 1);
		}
		
		// update score
		mPlayerGoal = pPlayerGoal;
	}
	
	public int getPlayerGoal()
	{
		return this.mPlayerGoal;
	}
	
	public void setCpuGoal(int pCpuGoal)
	{
		// Since CPU get one goal, reset player's goal combo flag.
		if(pCpuGoal - mCpuGoal == 1) {
			mIsLastPlayerGoalIsConsecutive = false;
		}
		mCpuGoal = pCpuGoal;
	}
	
	public int getCpuGoal()
	{
		return this.mCpuGoal;
	}

	private int getFabonacciSum(int x){
		if(x >= 0) {
			// Running sums are memoised like the sequence itself, each new sum adding the next
			// Fibonacci number, so repeated calls reuse earlier results.
			for(int i = mFabonacciSequenceSum.size() - 1; i < x; i++) {
				mFabonacciSequenceSum.add(mFabonacciSequenceSum.get(i) + calculatFabonacci(i + 1));
			}				
			
			return mFabonacciSequenceSum.get(x);
		}
		else {
			return 0;
		}
	}

	private int calculatFabonacci(int x){
		if(x >= 0) {
			// Grows the memo from its last known index using the two previous terms, e.g. index 2
			// becomes 1 and index 3 becomes 2.
			for(int i = mFabonacciSequence.size() - 1; i < x; i++) {
				mFabonacciSequence.add(mFabonacciSequence.get(i) + mFabonacciSequence.get(i-1));
			}				
			
			return mFabonacciSequence.get(x);
		}
		else {
			return 0;
		}
	}
	  
	  private int getTriangularSequence(int n)
	  {
	      return (n + 1) * n / 2;
	  }
	  
    public float getScoreGoal()
    { 
    	// Each CPU goal costs half a point: 4 player goals against 2 gives 3.
    	return  mPlayerGoal -  mCpuGoal * 0.5f; 
    }
	
  public int getLastComboNumber()
  {
	  return mComboList.get(mComboList.size() - 1);
  }
    
	public List<Integer> getComboList()
	{
		return mComboList;
	}
  
    public float getScorePerfect()
    { 
    	return  getCpuGoal() == 0 ?   getPlayerGoal()>0?10f:0f : 0f;
    }
    
    public float getScoreCombo()
    {
    	float sum = 0f;
    	for(int i = 0; i < mComboList.size(); i++) {
    		if(mComboList.get(i) > 1)
    	 		sum += getTriangularSequence(mComboList.get(i));
    	}
    	// Runs of one goal earn nothing, while longer runs earn their triangular number, scaled by
    	// the stage-and-level index. E.g. combos [3,1] at stage 1 level 2 give 6 * (0.6 + 0.4*2) =
    	// 8.4.
    	return sum * (0.6f +0.4f * (float)((mStage-1)*5+mLevel));
    }
    
    public float getScoreTotal(boolean pCountDifficulty)
    { 
    	// CPU goals can push the sum negative, hence the clamp to zero.
    	return pCountDifficulty ? Math.max(0, getDifficultyFactor() * (getScoreGoal() + getScoreCombo() + getScorePerfect()) )
                                : Math.max(0, getScoreGoal() + getScoreCombo() + getScorePerfect());
    }
    
	public void reset()
	{
		mComboList.clear();
		mComboList.add(0);
		mPlayerGoal = 0;
		mCpuGoal = 0;
		mIsLastPlayerGoalIsConsecutive = true;
	}
}
