/*
 * Holds an id and three text fields as strings. The constructor first sets all four to empty
 * strings, then assignProjectorField sets the id to the literal "id", so the three text fields
 * stay empty.
 */
package com.ixronex.ssp.projector;

import android.content.Context;

import com.ixronex.ssp.db.SspDb;

public class SalesProdProjector {
    String _id;
    String textField1;
    String textField2;
    String textField3;

    public SalesProdProjector(Context context){
        _id = "";
        textField1="";
        textField2="";
        textField3 = "";
        assignProjectorField(context);
    }

    private void assignProjectorField(Context context){
        SspDb db = new SspDb(context);
        _id = "id";
    }

    public String getId(){
        return _id;
    }

    public String getTextField1(){
        return textField1;
    }

    public String getTextField2(){
        return textField2;
    }

    public String getTextField3(){
        return textField3;
    }
}
