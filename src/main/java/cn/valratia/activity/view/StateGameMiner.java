/*
 * Tracks game state: the current level string, null until set, and a list of shown cards, each
 * with the same five string fields as CardOpened.
 */
package cn.valratia.activity.view;

import java.util.ArrayList;

public class StateGameMiner {

		/**
		 * Non-static inner class, so instances are created through an existing StateGameMiner.
		 */
		public class CardShowed{
			public String cardType;
			public String card_location;
			public String card_status;
			public String multiple;
			public String prize;
			public  CardShowed(String card_location,String card,String prize,String multiple,String card_status){
				this.cardType = card;
				this.card_location = card_location;
				this.card_status = card_status;
				this.prize = prize;
				this.multiple=multiple;
			}
		}


	/**
	 * Null entries are skipped.
	 */
	public void addCardShowed(CardShowed cardShowed){
		if(cardShowed!=null){
			cardShoweds.add(cardShowed);
		}
	}
	private  String currentLevel=null;
	private ArrayList<CardShowed> cardShoweds = new ArrayList<CardShowed>();

	/**
	 * Returns the live list rather than a copy.
	 */
	public ArrayList<CardShowed> getCardShoweds(){
		return cardShoweds;
	}

	public void setCurrentLevel(String level){
		currentLevel = level;

	}

	public  String getCurrentLevel(){
		return currentLevel;
	}
}
