/*
 * Creates a project for the user's company. It loads the company's departments, lets the user
 * choose some of them through DeptSelector, and posts a Project with the name, details and chosen
 * department ids. The department request fills deptlist and sets flag, and flag decides whether
 * the selector may open. The selector reports back through ondeptsSelected, which stores the ids
 * in deptids for saveprojectclick to check and send. After a successful save the form and the
 * selection are cleared.
 */
package com.ralvidor.improve;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvidor.improve.Models.Department;
import com.ralvidor.improve.Models.Project;
import com.ralvidor.improve.Utilities.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddProjectActivity extends AppCompatActivity implements DeptSelector.DeptSelectionListener {
    TextInputEditText  pname,pdetails;
    TextView tvseldept;
    /**
     * True only after the department list has arrived with a body. Until then userSelect refuses
     * to open the selector.
     */
    boolean flag=false;
    List<Department> deptlist=new ArrayList<>();
    /**
     * Comma-separated department ids from the selector, with the trailing comma removed. An empty
     * value means nothing was chosen and blocks saving.
     */
    String deptids="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addproject);
        // Binds the @OnClick handlers for seldept and btnsavep through the view binder. The fields
        // below are looked up with findViewById instead.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.wdetailstoolbar);
        toolbar.setNavigationIcon(R.drawable.backicon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        pname=(TextInputEditText)findViewById(R.id.editTextprojectname);
        pdetails=(TextInputEditText)findViewById(R.id.editTextprojectdetails);
        tvseldept=(TextView)findViewById(R.id.seldept);

        API.getService().getalldepts(PrefUtils.getAppCC(this)).enqueue(new Callback<List<Department>>() {
            @Override
            public void onResponse(@NonNull Call<List<Department>> call, @NonNull Response<List<Department>> response) {
                // An error status gives a null body, so flag stays false and the selector stays
                // unavailable without any message.
                if (response.body()!= null){
                    flag=true;
                    deptlist=response.body();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Department>> call, @NonNull Throwable t) {
                Toast.makeText(AddProjectActivity.this,"Internet is slow",Toast.LENGTH_SHORT).show();
            }
        });

    }

    @OnClick(R.id.seldept)
    public void userSelect(){
        if (flag){
            DeptSelector rts = new DeptSelector(deptlist);
            rts.show(getSupportFragmentManager(), "ReminderTypeSelector");
        }
        else Toast.makeText(this, "Departments not loaded yet",Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.btnsavep)
    public void saveprojectclick(){
        if(pname.getText().toString().equals("")){
            Toast.makeText(AddProjectActivity.this, "Please enter Project name",Toast.LENGTH_SHORT).show();
        }
        else if(deptids.equals("")){
            Toast.makeText(AddProjectActivity.this, "Please select Departments",Toast.LENGTH_SHORT).show();
        }
        else {
            Project p=new Project();
            p.setCMPCODE(PrefUtils.getAppCC(AddProjectActivity.this));
            p.setDEPTID(deptids);
            p.setPROJECTNAME(pname.getText().toString());
            p.setDETAILS(pdetails.getText().toString());
            p.setSRNO(0);
            API.getService().postproject(p).enqueue(new Callback<Project>() {
                @Override
                public void onResponse(Call<Project> call, Response<Project> response) {
                    if(!response.isSuccessful()){
                        Toast.makeText(AddProjectActivity.this,"Internet is slow",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(AddProjectActivity.this,"Projects added successfully",Toast.LENGTH_SHORT).show();
                    pname.setText("");
                    pdetails.setText("");
                    // Clearing deptids means the next save needs a fresh department selection.
                    deptids="";tvseldept.setText("Select Department");
                }
                @Override
                public void onFailure(Call<Project> call, Throwable t) {
                    Toast.makeText(AddProjectActivity.this,"Internet is slow",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void ondeptsSelected(String ids, int totaldepts) {
        String itemstr="";
        deptids=removelastchar(ids);
        // Counts below two use the singular: 1 gives "Selected 1 Department" and 3 gives "Selected
        // 3 Departments".
        if(totaldepts<2) itemstr="Selected "+totaldepts+" Department";
        else itemstr="Selected "+totaldepts+" Departments";
        tvseldept.setText(itemstr);
    }

    /**
     * Removes at most one trailing comma: "4,7," becomes "4,7", "4,7" is returned as is, and null
     * or an empty string comes back unchanged.
     */
    public String removelastchar(String s){
        String trimmed="";
        if (s != null && s.length() > 0 && s.charAt(s.length() - 1)==',') {
            trimmed = s.substring(0, s.length() - 1);
        }
        else trimmed=s;
        return trimmed;
    }
}
