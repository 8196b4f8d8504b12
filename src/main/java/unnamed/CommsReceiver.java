/*
 * Reads length-prefixed messages from an input stream on a dedicated high-priority thread and
 * passes each one to the current handler. Every pass fills a pooled stream with a 13-byte header
 * and then the body whose length the header gives. The stopped flag is checked between messages.
 * End of stream shuts the process down after a disconnect notice, and a timeout or I/O error ends
 * the loop and is reported to the client.
 */
package unnamed;

import mivirio.recorder.uip.MivirioUIClient;
import mivirio.recorder.util.DataByteArrayInputStream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

public final class CommsReceiver implements Runnable
{
    public CommsReceiver(InputStream inStream)
    {
        inputStream=inStream;
        // The thread is created but not started; start() must be called once. Set the handler
        // before that, because messages read while it is null are read and dropped.
        thread=new Thread(this, "CommsReceiver");
        thread.setPriority(Thread.MAX_PRIORITY-1);
    }

    public void start()
    {
        thread.start();
    }

    public void setHandler(MessageHandler theHandler)
    {
    handler=theHandler;
    }


    public void run()
    {
        // this try catches unexpected throwables
        try
        {        
            while (!stopped) // loop forever till interrupted / stopped
            {
                try
                {
                    
                    DataByteArrayInputStream bais=DataByteArrayInputStream.getStream();

                    // Nine bytes are skipped before readInt, so the last four of the 13 header
                    // bytes hold the body length; a length of 0 or less appends no body.
                    bais.append(inputStream , 13);      
                    bais.skipBytes(9);         
                    int sizeOfText = bais.readInt();
                    bais.reset();
                    
                    if (sizeOfText > 0)
                         bais.append(inputStream,sizeOfText);

                    if (handler != null)
                    {
                        handler.handleMessage(bais);
                        // The stream goes back to the pool only after handleMessage returns.
                        DataByteArrayInputStream.freeStream(bais);
                    }
                }
		        catch (EOFException e)
                {
		     
                            //socket disconnected
                            System.out.println ("Server is about to Disconnect");
                            // End of stream is treated as the server closing: the data source is
                            // told, and the restart warning is shown only when no command is
                            // running.
                            MivirioUIClient.dataSource.handleDisconnect();
                            
                            // wait till Warning message is dismissed
                            if (!CommandMonitor.isRunning() )

                               {    	           
            	              final MessageDialog   dialog = MessageDialog.create ("RestartingKeyText",
                                   "RestartWarningKeyText",
                                   0, -1) ;

            	              dialog.setOptions(7);
                              dialog.show () ;
            	
                               }

                            // With a command running this polls every 3 seconds until it ends;
                            // otherwise it waits a fixed 25 seconds. Either way the process exits
                            // with code 42, so reading never resumes.
                            if (CommandMonitor.isRunning() )   //wait until command has completely finished.

                            {
                                 while (CommandMonitor.isRunning() )
                                      {                                   
                                    	   Thread.sleep(3000);
                                	   
                                      }
                            }     	  
                            
                            else
                            
                            {                            
                                Thread.sleep(25000);                       	                           
                            }                            
              
                            
                            Log.exit(42);

                            
		}     
                catch (InterruptedIOException e)
                {
                    // A timeout ends the loop and is reported only while the client is not
                    // closing.
                    stop();
                    if (!MivirioUIClient.closing)
                        MivirioUIClient.handleTimeout(e);
                }
                catch (IOException e)
                {
                    // Other I/O failures close the stream, end the loop and report the error.
                    try {inputStream.close();} catch (IOException ignored) {}
                    stop();
                    MivirioUIClient.handleCommsError(e);
                }
            }
            // Because the flag is only read between messages, a stop during a blocking read takes
            // effect once that read returns.
            try {inputStream.close();} catch (IOException expected) {} // expected

        }
        catch (Throwable e)
       {
 	     // Any other throwable, including a runtime exception from the handler, is logged and ends
 	     // the process with code -1.
 	     Log.error("Unexpected Exception:" + e.getMessage(), e);
      	Log.exit(-1);
       }

    }

    public void stop()
    {
        stopped = true;
    }

    public InputStream inputStream=null;
    public Thread thread=null;
    public MessageHandler handler=null;
    public boolean stopped=false;
}
