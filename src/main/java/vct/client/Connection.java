/*
 * Opens a socket to the server, starts a ConnectionThread that reads incoming messages and passes
 * them to the MessageHandler, and writes outgoing messages as serialized objects. Failing to
 * connect ends the whole process.
 */
package vct.client;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

import vct.common.Message;
import vct.common.SystemMessage;

/**
 * this class is responsible for realzing the connection between
 * the local client and the remote server. it sends and receives
 * messages and passes the messages to the message handler
 * 
 *
 */

public class Connection {
  protected Socket socket;
  protected ObjectOutputStream out;
  protected MessageHandler messageHandler;

  public Connection(String host, int portNumber, MessageHandler messageHandler) {
    this.messageHandler = messageHandler;
    try {
      socket = new Socket(host, portNumber);
      // ObjectOutputStream writes its stream header on construction; behind the buffer, that
      // header and each message leave only on flush.
      out = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
      new ConnectionThread(socket, messageHandler).start();
    } catch (UnknownHostException e) {
      System.err.println("unknown host: " + host + ".");
      System.exit(1);
    } catch (IOException e) {
      System.err.println("couldn't get I/O for the connection to: " +
                         host + ":" + portNumber);
      System.exit(1);
    }
  }

  /**
   * Closes the output stream before the socket.
   */
  public void close() {
    try {
      out.close();
      socket.close();
    } catch (IOException e) {
      System.err.println("couldn't close socket.");
    }
  }

  /**
   * Synchronized so messages sent from different threads do not interleave in the stream. Each
   * message is flushed at once, and a failure is reported to the handler as a SystemMessage
   * instead of being thrown.
   */
  public synchronized void sendMessage(Message m) {
    try {
      out.writeObject(m);
      out.flush();
    }
    catch (IOException e) {
      messageHandler.handleMessage(new SystemMessage("error: could not send message."));
    }
  }
}
