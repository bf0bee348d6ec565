package ustp;

public class IndexedItem 
 {
 //Construction/Initialization
public IndexedItem()
 { index = -1; }

/**
 * Without an argument the index starts at -1.
 */
public IndexedItem(int aIndex)
 { index = aIndex; }

//Operations
public int GetIndex()                                  //to read the index value
 { return index; }

public void SetIndex(int aNewIndex)                      //to set the item index
 { index = aNewIndex; }

//Implementation
private int index;
}
