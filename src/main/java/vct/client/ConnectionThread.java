/*
 * Reads serialized Message objects from a socket on its own thread and passes each one to a
 * MessageHandler in arrival order. The stream is filtered to a fixed list of class patterns. A
 * class error affects only one object: it is logged and reading goes on. A corrupted stream or any
 * other I/O error is reported to the handler as a SystemMessage and ends the thread.
 */
package vct.client;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.net.Socket;

import vct.common.Debug;
import vct.common.Message;
import vct.common.SystemMessage;

/**
 * A thread that listens for messages of the type "Message" and then
 * passes them to the message handler. 
 */

public class ConnectionThread extends Thread {

    private MessageHandler handler;
    private Socket socket;

    public ConnectionThread(Socket socket, MessageHandler handler) {
        super("ConnectionThread");
        
	this.socket = socket;
	this.handler = handler;
    }
    
    public void run() {

        ObjectInputStream oin;

        try {
            // Building the ObjectInputStream reads the stream header from the peer, so this blocks
            // until the sender has written it. A failure here reaches the outer catch, which only
            // logs and sends no SystemMessage.
            oin = new ObjectInputStream(new BufferedInputStream(socket.getInputStream()));
            // read only the classes that the messages are made of
            oin.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
                "vct.common.*;java.lang.*;java.util.LinkedList;java.io.Serializable;!*"));
            
            Debug.println(2, "ConnectionThread started.");

            while (true) {
                try {
                    // handleMessage runs on this reading thread, so a slow handler delays reading
                    // of the next message.
                    Message m = (Message)oin.readObject();
                    
                    handler.handleMessage(m);
                }
                catch (ClassNotFoundException e) {
                    System.err.println(e.getMessage());
                }
                catch (InvalidClassException e) {
                    // ignore
                    System.err.println(e.getMessage());
                }
                catch (OptionalDataException e ) {
                    // ignore and continue
                    System.err.println(e.getMessage());
                }
                catch (StreamCorruptedException e) {
                    // main problem: can't reliably recover from this Exception
                    System.err.println(e.getMessage());

                    // StreamCorruptedException, InvalidClassException and OptionalDataException
                    // all extend IOException, so their catches must stay above the general one to
                    // be reached. A class rejected by the filter arrives as InvalidClassException,
                    // which skips only that object.
                    handler.handleMessage(new SystemMessage("fatal error (stream corrupted): connection terminated."));

                    return;
                }
                catch (IOException e) {
                    // probably something like a connection error: can't recover
                    System.err.println(e.getMessage());
                    
                    handler.handleMessage(new SystemMessage("fatal error (I/O error): connection terminated."));
                    
                    return;
                }
            }
        }
        catch (IOException e) {
            System.err.println(e.getMessage());
        }
    }
}
