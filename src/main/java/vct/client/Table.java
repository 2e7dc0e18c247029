/*
 * Lays out the card game: player panels in a single row in the center, and a bottom strip holding
 * the talon and the local player's hand. Card panels are stored in cardPanels by each container's
 * index, which is what CardMove source and target refer to. So setGameLayout must size that array
 * before any container is added, moved or given images. setMyPlayer must come before any container
 * with a named owner is added.
 */
package vct.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import vct.common.CardContainer;
import vct.common.CardGameLayout;
import vct.common.CardMove;
import vct.common.Debug;
import vct.common.ImageDataContainer;
import vct.common.Player;

/**
 * A table that holds card containers and lets cards from one container
 * be dragged to another container.
 *
 */

public class Table extends JPanel {

    private Connection connection;
    private CardImageContainer cardImages = null;
    private Image backgroundImage;
    
    private Player myPlayer = null;

    private JPanel playersPane;
    private JPanel specialPane;

    public static Cursor openDNDcursor, openMultiDNDcursor;
    public static Cursor hiddenDNDcursor, hiddenMultiDNDcursor;
  
    /**
     * Indexed by CardContainer.getIndex(). Stays null until setGameLayout gets a non-null layout,
     * and slots stay null for containers that were ignored.
     */
    private CardPanel[] cardPanels;

    private CardGameLayout gameLayout = null;
    
    public Table(Connection connection) {
	this.cardPanels = null;

	/* This doesn't really belong here: load dnd cursors:
	 */
	Toolkit toolkit = Toolkit.getDefaultToolkit();
	// The four cursor images are loaded as resources through the Client class's loader. The
	// cursors are static, so each new Table replaces the shared ones.
	ClassLoader classloader = Client.class.getClassLoader();

	this.connection = connection;

	hiddenDNDcursor = toolkit.createCustomCursor(
	    toolkit.createImage(classloader.getResource("vct/client/images/cursor_card_hidden.gif")),
	    new Point(0,0), "cardHiddenDND");
	
	hiddenMultiDNDcursor = toolkit.createCustomCursor(
	    toolkit.createImage(classloader.getResource("vct/client/images/cursor_card_hidden_multi.gif")),
	    new Point(0,0), "cardHiddenMultiDND");
	
	openDNDcursor = toolkit.createCustomCursor(
	    toolkit.createImage(classloader.getResource("vct/client/images/cursor_card_open.gif")),
	    new Point(0,0), "cardOpenDND");
	
	openMultiDNDcursor = toolkit.createCustomCursor(
	    toolkit.createImage(classloader.getResource("vct/client/images/cursor_card_open_multi.gif")),
	    new Point(0,0), "cardOpenDND");


	/* Here comes the real code: */

	playersPane = new JPanel();
	playersPane.setOpaque(false);
	// With a nonzero row count, GridLayout ignores the 4 and gives one column per added player,
	// all in a single row.
	playersPane.setLayout(new GridLayout(1,4));

	specialPane = new JPanel();
	specialPane.setLayout(new FlowLayout(FlowLayout.LEFT));
	specialPane.setOpaque(false);

	this.setLayout(new BorderLayout());
	this.add(playersPane, BorderLayout.CENTER);
	this.add(specialPane, BorderLayout.SOUTH);
    }

    public void paintComponent(Graphics g) {
	super.paintComponent(g);
	// Stretched to the whole panel size. Nothing new is painted until the panel repaints, since
	// setBackgroundImage does not request a repaint.
	if (backgroundImage != null)
	    g.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), this);
    }

    public void addPlayer(Player p) {
	PlayerPanel pp = new PlayerPanel(p);
	playersPane.add(pp);
    }

    public void addCardContainer(CardContainer cont, String clientName) {

	// A null owner means a shared container, and only a TALON is shown, in the bottom strip. A
	// HAND whose owner equals myPlayer's name (case-sensitive here) becomes the large bottom hand.
	// Any other owned container goes to that player's panel, or is dropped if no player panel
	// matches.
	if (clientName == null) {
	    switch (cont.getType()) {
	    case CardContainer.TALON:
		// add Talon
		CardPanel cp = new CardPanel(connection, cont, cardImages, CardPanel.SOUTH);
		cardPanels[cont.getIndex()] = cp;
		cp.setBorder(new TitledBorder(new BevelBorder(BevelBorder.LOWERED), "Talon"));
		cp.setMiniCards(true);
		cp.setPreferredCardCount(6);
		cp.setOpaque(false);
		specialPane.add(cp);
		revalidate();
		repaint();
		break;
	    default:
		// other container types without owner are ignored
		break;
	    }
	} else if (myPlayer.getName().equals(clientName) && 
		   cont.getType() == CardContainer.HAND) {
	    // my Hand cards:
	    Debug.println(3, "getting my hand");
	    CardPanel cp = new CardPanel(connection, cont, cardImages, CardPanel.EAST);
	    cardPanels[cont.getIndex()] = cp;
	    cp.setBorder(new TitledBorder(new EmptyBorder(0,0,0,0),
		"MY HAND", 
		TitledBorder.LEFT,
		TitledBorder.ABOVE_TOP,
		new Font("Dialog", Font.BOLD, 14),
		Color.white));
	    cp.setOpaque(false);
	    cp.setPreferredCardCount(12);
	    cp.setMiniCards(false);
	    specialPane.add(cp);
	    revalidate();
	    repaint();
	} else {
	    PlayerPanel pp = getPlayerPanel(clientName);
	    if (pp != null) {
		CardPanel cp = new CardPanel(connection, cont, cardImages);
		cardPanels[cont.getIndex()] = cp;
		pp.addCardPanel(cp);
		pp.revalidate();
		pp.repaint();
	    }
	}

	Debug.println("card container [" + cont.getIndex() + "] added.");
    }
    
    private PlayerPanel getPlayerPanel(String playerName) {
	Component[] comps = playersPane.getComponents();
	int i=0;
	while (i < comps.length) {
	    // Every component of playersPane is cast to PlayerPanel, which holds while addPlayer is
	    // the only method adding to it. The first case-insensitive name match wins.
	    if (((PlayerPanel) comps[i]).getPlayer().getName().equalsIgnoreCase(playerName)) {
		break;
	    } else {
		i++;
	    }
	}
	if (i < comps.length)
	    return (PlayerPanel) comps[i];
	return null;
    }

    public void moveCards(CardMove cardMove) {
	// Each CardMove index must name a slot that holds a panel; the source panel carries the cards
	// over to the target panel.
	cardPanels[cardMove.getSource()].moveCards(cardMove.getCards(), cardPanels[cardMove.getTarget()]);
    }

    public void setMyPlayer(Player p) {
	this.myPlayer = p;
    }
    
    public void setCardImages(ImageDataContainer cardImages) {
	this.cardImages = new CardImageContainer(cardImages, this);
	// Only existing panels get the new images; panels created later pick up cardImages in
	// addCardContainer.
	for (int i=0; i<cardPanels.length; i++) {
	    if (cardPanels[i] != null) {
		cardPanels[i].setCardImages(this.cardImages);
		cardPanels[i].revalidate();
	    }
	}
	revalidate();
	repaint();
    }
    
    public void setPlayerImage(String playerName, Image image) {
	PlayerPanel pp = getPlayerPanel(playerName);
	if (pp != null) {
	    pp.setPlayerImage(image);
	    pp.repaint();
	}
    }

    public void setBackgroundImage(Image backgroundImage) {
	this.backgroundImage = backgroundImage;
    }

    public void setGameLayout(CardGameLayout gameLayout) {
	this.gameLayout = gameLayout;
      
	if (this.gameLayout != null) {
	    Debug.println("initCardGameLayout: MaxCont = " + this.gameLayout.getMaxCardContainers());
	    cardPanels = new CardPanel[this.gameLayout.getMaxCardContainers()];
	}
    }

}
