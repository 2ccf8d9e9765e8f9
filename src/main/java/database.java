/*
 * Keeps scores in two MIDP record stores opened by the constructor. One holds decimal strings
 * added by INSERT_db, and READ_db parses every record, keeping the last value parsed. The other
 * holds one 4-byte int per record: writeScore or write_Score appends them, and Read_Score and
 * Updat_Score then read or replace one by index, with level 0 mapping to record ID 1.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class database {
	  private int mStar;
	  private int mScore;
	  short s;
	 
	  final static String Score = "Score";	  
	  public RecordStore rsScore = null;
		
	    
public database(){
	
	Open_db();
	Open_Score();
	
	
}	   
//**********************************************First CountingDataBase********************************************************************	
public  int score1;
public  RecordStore rsdb = null;
static final String Ballondb  ="BallonBlast";
	public  void Open_db()
		{	  

			try 
			{
				// Passing true creates the store if absent; if opening fails, rsdb stays null and
				// later calls end in their empty catch blocks.
				rsdb = RecordStore.openRecordStore(Ballondb, true);				

			} 
			catch (Exception rse) 
			{ 
				
			}
		}
		
	public  synchronized  void INSERT_db(String str){

	byte rec[]= str.getBytes(); 
	try 
	{
		rsdb.addRecord(rec, 0, rec.length); 
		
	} 
	catch(Exception e)
	{
		
	}
}	
	public  int READ_db()
	{	
		
		byte recData[] = new byte[5]; 
		try 
		{ 
	     // Record IDs start at 1 and every ID up to getNumRecords is read. The buffer grows to fit
	     // larger records; e.g. a record "120" gives len 3 and score1 120.
	     for (int i = 1 ; i <=rsdb.getNumRecords(); i++) 
		{
	    	 
		 if (rsdb.getRecordSize(i) > recData.length) 
		 {
		 recData = new byte[rsdb.getRecordSize(i)];
		 } 

		 int len = rsdb.getRecord(i, recData, 0);
		 int highscore = Integer.parseInt((new String(recData,0,len)) );
		  score1=highscore;
					
		}

		}
		 catch (Exception e)
		 { 
			
		}
		// If nothing parses, score1 keeps its earlier value, 0 at first.
		return score1;
				
		}

	
	 public void Open_Score()
	 {	  

		try 
		{
			rsScore = RecordStore.openRecordStore(Score, true);				

		} 
		catch (Exception rse) 
		{ 
			
		}
	}
		
	
/**
 * Appends five zero records so levels 0-4 can be read; a second call appends five more rather than
 * overwriting.
 */
public void writeScore(){
	int score[] = new int [5];
	for(int i=0;i < score.length;i++)
	{
	score[i]=0;
	}
	write_Score(score);
}	
	

public void write_Score(int[] scores) 
{
	try
	  {
		ByteArrayOutputStream strmBytes = new ByteArrayOutputStream();
		DataOutputStream strmDataType = new DataOutputStream(strmBytes);
		for (int i = 0; i < scores.length; i ++) {
			strmDataType.writeInt(scores[i]);
			strmDataType.flush();
			byte[] record = strmBytes.toByteArray();
			rsScore.addRecord(record, 0, record.length);
			// Clearing the buffer after each add makes every record exactly one 4-byte int.
			strmBytes.reset();
		}
		strmBytes.close();
		strmDataType.close();
	  }
	catch (Exception e)
	  {
	  }
}

public int Read_Score(int level)
{
	try
	{
		byte recData[] = new byte[50];
		ByteArrayInputStream strmBytes = new ByteArrayInputStream(recData);
		DataInputStream strmDataType = new DataInputStream(strmBytes);	
		// Reads record level + 1; on any failure mScore keeps its last read value.
		rsScore.getRecord(level + 1, recData, 0 );			
		mScore = strmDataType.readInt();	
		
		strmBytes.reset();
		strmBytes.close();
		strmDataType.close();	
	}
	catch (Exception e)
	{		
	}
	return mScore;
}
	
public void Updat_Score(int value,int level)
{
	try
	  {
		ByteArrayOutputStream strmBytes = new ByteArrayOutputStream();
		DataOutputStream strmDataType = new DataOutputStream(strmBytes);		    
	    strmDataType.writeInt(value);
	    strmDataType.flush();     
	    byte[] record = strmBytes.toByteArray();	    
	    // setRecord replaces the record in place, so the record count stays the same.
	    rsScore.setRecord(level+1,record, 0, record.length);		  
	    strmBytes.reset();
		strmBytes.close();
		strmDataType.close();
	  }
	catch (Exception ex)
	  {
	  }
}
}
