package vct.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Set;

import org.junit.Test;

/**
 * The rules of vct.common that the jobs rest on.
 */
public class CommonRulesTest {

  @Test
  public void systemCommandSplitsALineAtSpaces() {
    SystemCommand sc = new SystemCommand("login alice ali");
    assertEquals("login", sc.getCommand());
    assertArrayEquals(new Object[] { "alice", "ali" }, sc.args);
    assertEquals(0, new SystemCommand("list").args.length);
    assertNull(new SystemCommand("").getCommand());
    // Seven words follow the command, but only five are kept as arguments.
    assertEquals(5, new SystemCommand("c 1 2 3 4 5 6 7").args.length);
  }

  private static int[] indexes(CardContainer c) {
    int[] result = new int[c.getCardCount()];
    ListIterator li = c.listIterator();
    for (int i = 0; li.hasNext(); i++) {
      result[i] = ((Card)li.next()).getIndex();
    }
    return result;
  }

  @Test
  public void cardContainerMovesRemovesFindsAndShuffles() {
    CardContainer talon = new CardContainer(0, CardContainer.TALON);
    for (int i = 1; i <= 32; i++) {
      talon.addCard(new Card(i, i));
    }
    CardContainer hand = new CardContainer(1, CardContainer.HAND);
    // findCard looks cards up by index, and the hand receives them in the array's order, 4 then 2,
    // not in talon order.
    talon.moveCards(new Card[] { talon.findCard(4), talon.findCard(2) }, hand);
    assertArrayEquals(new int[] { 4, 2 }, indexes(hand));
    assertNull(talon.findCard(2));
    assertSame(hand.getCard(1), hand.findCard(2));
    assertEquals(2, hand.removeCard(2).getIndex());
    assertNull(hand.removeCard(2));
    assertEquals(1, hand.getCardCount());

    // Thirty cards remain. The test expects the first card to stay in front, no card to be lost or
    // doubled, and null for position 30, one past the end.
    talon.shuffleCards(null);
    int[] shuffled = indexes(talon);
    assertEquals(30, shuffled.length);
    assertEquals(1, shuffled[0]);
    Set cards = new HashSet();
    for (int i = 0; i < shuffled.length; i++) {
      cards.add(Integer.valueOf(shuffled[i]));
    }
    assertEquals(30, cards.size());
    assertNull(talon.getCard(30));
  }

  @Test
  public void imageDataContainerReadsOnlyUnderImages() throws Exception {
    File outside = new File("target/outside.jpg");
    // An empty file really exists outside images/, so the null shows the path was refused, not
    // that the file was missing.
    new FileOutputStream(outside).close();
    ImageDataContainer idc = new ImageDataContainer("x");
    idc.loadImage("../target/outside");
    assertNull(idc.getImageData());
    idc.loadImage("player");
    assertNotNull(idc.getImageData());
  }

  @Test
  public void aCardWithoutAMaskFileIsShownUnmasked() throws Exception {
    File dir = new File("images/cards/nomask");
    File card = new File(dir, "0.jpg");
    dir.mkdir();
    try {
      Files.copy(new File("images/cards/skat/0.jpg").toPath(), card.toPath());
      ImageDataContainer idc = new ImageDataContainer("nomask");
      idc.loadCardImages("nomask", 0);
      assertNotNull(idc.createImage(0, null));
    } finally {
      card.delete();
      dir.delete();
    }
  }
}
