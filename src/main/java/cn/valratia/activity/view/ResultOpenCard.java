/*
 * Holds one card-opening result: income, total money and current location strings fixed at
 * construction, plus a growing list of CardOpened entries.
 */
package cn.valratia.activity.view;

import java.util.ArrayList;

public class ResultOpenCard {

	private String income = "";
	private String total_money="";
	private String current_location="";
	public ResultOpenCard(String income,String total_money,String current_location){
        this.income = income;
		this.total_money = total_money;
		this.current_location = current_location;
	}
    /**
     * Non-static inner class, so each CardOpened must be created through an existing
     * ResultOpenCard instance.
     */
    public class CardOpened{
        public String cardType;
        public String card_location;
        public String card_status;
		public String multiple;
		public String prize;
        /**
         * Location comes first, and the second argument is the one stored in cardType.
         */
        public  CardOpened(String card_location,String card,String prize,String multiple,String card_status){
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
	public void addCardShowed(CardOpened cardShowed){
		if(cardShowed!=null){
			cardShoweds.add(cardShowed);
		}
	}
	private ArrayList<CardOpened> cardShoweds = new ArrayList<CardOpened>();

	/**
	 * Returns the live list rather than a copy, so a caller's changes show here.
	 */
	public ArrayList<CardOpened> getCardOpened(){
		return cardShoweds;
	}

	public String getIncome() {
		return income;
	}

	public String getTotal_money() {
		return total_money;
	}
	public String getCurrent_location(){
		return current_location;
	}
}
