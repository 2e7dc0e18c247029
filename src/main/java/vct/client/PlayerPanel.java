/*
 * Groups one player's card panels under a bordered title showing the player's name, placing each
 * panel by its container type. Table looks players up through getPlayer. The TABLE-type panel also
 * serves as the surface for the player's picture.
 */
package vct.client;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import vct.common.CardContainer;
import vct.common.Player;

/**
 * A Panel that shows the cards of a player and contains some info
 * about that player.
 *
 */

public class PlayerPanel extends JPanel {

    private Player player;
    private CardPanel playerImagePanel;

    public PlayerPanel(Player player) {

	this.player = player;
	this.playerImagePanel = null;

	this.setLayout(new BorderLayout());
	this.setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), player.getName(), TitledBorder.CENTER, TitledBorder.ABOVE_TOP));
	this.setOpaque(false);
    }
    

    public void addCardPanel(CardPanel cardPanel) {

	// HAND goes north, hidden and shown with mini cards; TABLE goes to the center at full size;
	// TRICKS goes south with mini cards. Any other container type is not added.
	switch (cardPanel.getCardContainer().getType()) {
	case CardContainer.HAND:
	    // hand
	    cardPanel.setOrientation(CardPanel.EAST);
	    cardPanel.setBorder(
		new TitledBorder(
		    new EtchedBorder(EtchedBorder.LOWERED),
		    "Hand"));
	    cardPanel.setPreferredCardCount(5);
	    cardPanel.setMiniCards(true);
	    cardPanel.setVisible(false);
	    this.add(cardPanel, BorderLayout.NORTH);
	    break;
	  case CardContainer.TABLE:
	    // table
	    cardPanel.setOrientation(CardPanel.SOUTH);
	    cardPanel.setBorder(
		new TitledBorder(
		    new EtchedBorder(EtchedBorder.LOWERED),
		    "Table"));
	    cardPanel.setPreferredCardCount(3);
	    cardPanel.setMiniCards(false);
	    cardPanel.setVisible(true);
	    this.add(cardPanel, BorderLayout.CENTER);
	    // Remembered so that setPlayerImage can paint on it; a later TABLE panel replaces this
	    // reference.
	    playerImagePanel = cardPanel;
	    break;
	 case CardContainer.TRICKS:
	    // tricks
	    cardPanel.setOrientation(CardPanel.EAST);
	    cardPanel.setBorder(
		new TitledBorder(
		    new EtchedBorder(EtchedBorder.LOWERED),
		    "Tricks"));
	    cardPanel.setPreferredCardCount(5);
	    cardPanel.setMiniCards(true);
	    cardPanel.setVisible(true);
	    this.add(cardPanel, BorderLayout.SOUTH);
	    break;
	 default:
	    break;
	}
    }

    public Player getPlayer() {
	return player ;
    }

    public void setPlayerImage(Image image) {
	// Requires that a TABLE-type panel was added first; until then playerImagePanel is null.
	playerImagePanel.setBackgroundImage(image);
    }
}
