/*
 * Lets the signed-in user edit their profile and profile picture, backed by Firebase Auth,
 * Realtime Database and Storage. populateFields reads a User JSON from the "UserDetails" intent
 * extra, fills the form and sets up the Firebase references. A photo from the camera (request 2)
 * or the gallery (request 1) is shown at once, uploaded to Storage, and its download URL is
 * written to Users/<uid>/profileurl. Removing the photo writes an empty profileurl instead. For
 * Update, collectFormInput sets each value to null when its validation fails, and submitUpdate
 * saves only when all six checked values are non-null. Back and a finished update both return the
 * current user as JSON with RESULT_OK.
 */
package com.taldeto.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.hbb20.CountryCodePicker;
import com.taldeto.InjectedActivity;
import com.taldeto.R;
import com.taldeto.model.User;
import com.taldeto.widget.TextViewNormal;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Relies on config, gson, commonUtils and formValidator, which come from InjectedActivity because
 * this class does not declare them.
 */
public class ProfileActivity extends InjectedActivity {

    @BindView(R.id.ib_remove)
    ImageButton ibRemove;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.txt_profile)
    TextView txtProfile;
    @BindView(R.id.rr_main)
    RelativeLayout rrMain;
    @BindView(R.id.ib_edit)
    ImageButton ibEdit;
    @BindView(R.id.et_fname)
    TextInputEditText etFname;
    @BindView(R.id.til_fname)
    TextInputLayout tilFname;
    @BindView(R.id.et_lname)
    TextInputEditText etLname;
    @BindView(R.id.til_lname)
    TextInputLayout tilLname;
    @BindView(R.id.et_comName)
    TextInputEditText etComName;
    @BindView(R.id.til_comName)
    TextInputLayout tilComName;
    @BindView(R.id.countPicker)
    CountryCodePicker countPicker;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.txt_moberror)
    TextView txtMoberror;
    @BindView(R.id.et_email)
    TextInputEditText etEmail;
    @BindView(R.id.til_email)
    TextInputLayout tilEmail;
    @BindView(R.id.et_password)
    TextInputEditText etPassword;
    @BindView(R.id.til_password)
    TextInputLayout tilPassword;
    @BindView(R.id.et_compassword)
    TextInputEditText etCompassword;
    @BindView(R.id.til_compassword)
    TextInputLayout tilCompassword;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.txt_title)
    TextViewNormal txtTitle;
    @BindView(R.id.btn_history)
    ImageButton btnHistory;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_update)
    Button btnUpdate;

    private FirebaseAuth auth;

    private DatabaseReference databaseReference;
    private StorageReference storageReference;
    /**
     * Filled by collectFormInput. firstName, lastName, fullMobile, email, password and
     * confirmPassword become null when their check fails, and submitUpdate uses those nulls to
     * decide whether to save. companyName is never checked.
     */
    private String  companyName,firstName, lastName,fullMobile, mobileNumber, email, password, confirmPassword,  profileUrl,countryCode;
    /**
     * The current profile. It is replaced by a fresh database read after each write, and
     * onBackPressed and updateUserDetails return it to the caller.
     */
    private User user;
    /**
     * The stored mobile number split on whitespace, in the form "<code> <number>". For example,
     * "+1 5551234" becomes ["+1", "5551234"].
     */
    private String[] mobileParts;
    /**
     * Created in populateFields, and shown while an image upload or removal is running.
     */
    private Dialog progressDialog;

    /**
     * populateFields must run after ButterKnife.bind because it writes into the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        populateFields();

    }

    /**
     * Shows the chosen bitmap straight away, before the upload finishes, and hides the initials
     * text in its place.
     */
    private void showProfileBitmap(Bitmap bitmap) {
        Glide.with(this).load(bitmap).into(profileImage);
        txtProfile.setVisibility(View.GONE);
        profileImage.setVisibility(View.VISIBLE);
    }

    /**
     * Expects progressDialog to exist already. A null uri, which insertImageToUri returns when the
     * MediaStore insert fails, closes the loader and shows a toast without uploading anything.
     */
    private void uploadProfileImage(Uri uri) {
        progressDialog.show();
        if (uri != null) {
            // Each upload gets a new object named with the current time, for example
            // profileimg/img_1700000000000. Nothing in this class deletes the earlier image
            // objects.
            storageReference
                    .child("profileimg")
                    .child("img_" + System.currentTimeMillis())
                    .putFile(uri)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            // Reads the user node once, then writes the new URL from inside the
                            // callback; the snapshot that was read is not otherwise used.
                            databaseReference.child("Users").child(auth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    HashMap<String, Object> taskMap = new HashMap<>();
                                    taskMap.put("profileurl", taskSnapshot.getDownloadUrl().toString());
                                    databaseReference.child("Users").child(auth.getCurrentUser().getUid()).updateChildren(taskMap, new DatabaseReference.CompletionListener() {
                                        @Override
                                        public void onComplete(DatabaseError error, DatabaseReference ref) {
                                            if (error == null) {
                                                progressDialog.dismiss();
                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(ProfileActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();
                                            }

                                            // Whether the write succeeded or failed, the node is
                                            // read again. The fresh User replaces user and is also
                                            // stored as JSON in config under "UserDetails".
                                            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                                    user = dataSnapshot.getValue(User.class);
                                                    config.putString("UserDetails", gson.toJson(user, User.class));
                                                }

                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {

                                                }
                                            });

                                        }
                                    });
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    progressDialog.dismiss();
                                }
                            });

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.d("ProfileActivity", "onFailure: " + e.getMessage());
                            progressDialog.dismiss();
                            Toast.makeText(ProfileActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            // The upload percentage. For example, 512 of 2048 bytes gives 100.0 *
                            // 512 / 2048 = 25.0.
                            double progress = 100.0 * taskSnapshot.getBytesTransferred() / taskSnapshot.getTotalByteCount();
                        }

                    });
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, "Something is wrong", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Needs the "UserDetails" extra to hold a User JSON with a profile URL, names and a mobile
     * number, because each of them is dereferenced without a null check. The loader dialog and the
     * Firebase references are created here, before any click can use them.
     */
    private void populateFields() {
        setSupportActionBar(toolbar);
        txtTitle.setText(R.string.my_profile);
        btnHistory.setVisibility(View.INVISIBLE);

        progressDialog = commonUtils.createLoaderDialog(this, false);

        user = gson.fromJson(getIntent().getStringExtra("UserDetails"), User.class);

        // An empty profileurl means there is no picture, so the initials view is shown instead.
        if (user.getProfileurl().equals("")) {
            txtProfile.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.GONE);

        } else {
            Glide.with(this).load(user.getProfileurl()).into(profileImage);
            txtProfile.setVisibility(View.GONE);
            profileImage.setVisibility(View.VISIBLE);
            profileUrl = user.getProfileurl();
        }


        // Builds the initials from the first letter of each name. For example, first name "ab" and
        // last name "cd" give "AC"; an empty name adds nothing.
        String s = getFirstLetter(user.getFname()).toUpperCase();
        String l = getFirstLetter(user.getLname()).toUpperCase();
        txtProfile.setText(s + l);

        mobileNumber = user.getMobileno();
        // Part 0 goes to the country picker and part 1 to the number field. This relies on the
        // stored format that collectFormInput builds, which is the code, one space, and then the
        // number.
        mobileParts=mobileNumber.split("\\s+");

        etFname.setText(user.getFname());
        etLname.setText(user.getLname());
        etComName.setText(user.getComname());
        countPicker.setFullNumber(mobileParts[0]);
        etMobile.setText(mobileParts[1]);
        etEmail.setText(user.getEmail());
        // The email field is filled but disabled, so the stored email cannot be edited;
        // collectFormInput still checks it.
        etEmail.setEnabled(false);
        etPassword.setText(user.getPassword());
        etCompassword.setText(user.getPassword());

        storageReference = FirebaseStorage.getInstance().getReference();
        databaseReference = FirebaseDatabase.getInstance().getReference();
        auth = FirebaseAuth.getInstance();
    }


    /**
     * ButterKnife routes the four clickable views here, and the view id selects the branch.
     */
    @OnClick({R.id.ib_remove, R.id.ib_edit,R.id.btn_back, R.id.btn_update})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ib_remove:
                removeProfileImage();
                break;
            case R.id.ib_edit:
                showImageSourceDialog();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_update:
                // Must run before submitUpdate, because submitUpdate decides only from the fields
                // that collectFormInput sets.
                collectFormInput();//collecting form inputs for validation
                submitUpdate();
                break;
        }
    }

    /**
     * Switches the screen to the initials at once, before the database clear finishes. If the
     * initials are already showing, it only shows a toast.
     */
    private void removeProfileImage() {
        if(profileImage.getVisibility()==View.VISIBLE)
        {
            txtProfile.setVisibility(View.VISIBLE);
            profileImage.setVisibility(View.GONE);
            clearProfileImage();
        }
        else {
            if(txtProfile.getVisibility()==View.VISIBLE)
            {
                Toast.makeText(this, "Profile image already removed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A dialog that cannot be cancelled, offering camera, gallery or cancel. The transparent
     * window background lets the inflated layout draw its own shape, and each option closes the
     * dialog after starting its action.
     */
    private void showImageSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_profile_home, null);
        builder.setView(dialogView);

        final android.app.AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();

        TextView txtCamera = (TextView) dialogView.findViewById(R.id.txt_camera);
        TextView txtGallery=(TextView) dialogView.findViewById(R.id.txt_gallery);
        TextView txtCancel=(TextView) dialogView.findViewById(R.id.txt_cancel);

        txtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                dialog.dismiss();

            }
        });

        txtGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                dialog.dismiss();

            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


    }

    /**
     * Request code 2 is matched in onActivityResult. Because no output file is given, the camera
     * returns only a small bitmap in the "data" extra.
     */
    private void openCamera() {
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent,2);
    }

    /**
     * Request code 1 is matched in onActivityResult, where the chosen item's Uri arrives as
     * data.getData().
     */
    private void openGallery() {
        Intent intent=new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);//to get the content
        startActivityForResult(Intent.createChooser(intent,"Select Picture"),1);//startActivityForResult() to get the activity result from another activity
    }

    /**
     * Every validator runs, even after an earlier one fails, so all fields are checked in a single
     * pass. Each validator receives the field together with its layout or error view.
     */
    private void collectFormInput(){

        if(formValidator.validateFirstName(etFname,tilFname))
        {
            firstName=etFname.getText().toString().trim();
        }
        else {
            firstName=null;
        }

        if(formValidator.validateLastName(etLname,tilLname))
        {
            lastName=etLname.getText().toString().trim();
        }
        else {
            lastName=null;
        }

        // The company name is taken as typed and may be empty.
        companyName =etComName.getText().toString().trim();

        if(formValidator.validatePhoneInline(etMobile,txtMoberror))
        {
            // The trimmed country code and number are joined with one space. For example, "+1" and
            // "5551234" give "+1 5551234", the same form that populateFields splits.
            countryCode=countPicker.getSelectedCountryCodeWithPlus();
            fullMobile=countryCode.trim() + " " + etMobile.getText().toString().trim();

        }

        else {
            fullMobile=null;
        }

        if(formValidator.validateEmail(etEmail,tilEmail))
        {
            email=etEmail.getText().toString().trim();
        }
        else {
            email=null;
        }

        if(formValidator.validatePassword(etPassword,tilPassword))
        {
            password=etPassword.getText().toString().trim();
        }

        else {
            password=null;
        }

        // Checks etCompassword against etPassword.
        if(formValidator.validateConfirmPassword(etPassword,etCompassword,tilCompassword))
        {
            confirmPassword=etCompassword.getText().toString().trim();
        }
        else {
            confirmPassword=null;
        }
    }

    /**
     * Always hides the keyboard. If any checked value is null, it returns without saving or
     * showing a message here.
     */
    private void submitUpdate(){
        commonUtils.hideKeyboard(this);

        if(firstName != null && lastName!= null && fullMobile != null && email!=null && password!=null && confirmPassword!= null)
        {
            updateUserDetails();

        }
    }


    /**
     * Inserts the bitmap into MediaStore with the title "Title" and returns a content Uri for the
     * upload. It returns null when insertImage gives back no path.
     */
    public Uri insertImageToUri(Context context, Bitmap bitmap)
    {
        ByteArrayOutputStream bytes =new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,bytes);
        String path= MediaStore.Images.Media.insertImage(context.getContentResolver(),bitmap,"Title",null);//inserting the bitmap to content resolver
        return path == null ? null : Uri.parse(path);

    }

    /**
     * Returns the first character, or the string itself when it is empty. A null text throws
     * NullPointerException.
     */
    public String getFirstLetter(String text) {

        if (text.length() >= 1) {
            return text.substring(0, 1);
        } else
            return text;
    }

    /**
     * Writes an empty profileurl for the current user. It then reads the node again into user, so
     * onBackPressed returns the profile without the image.
     */
    public void clearProfileImage() {

        progressDialog.show();
        databaseReference.child("Users").child(auth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                HashMap<String, Object> taskMap = new HashMap<>();
                taskMap.put("profileurl","");
                databaseReference.child("Users").child(auth.getCurrentUser().getUid()).updateChildren(taskMap, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError error, DatabaseReference ref) {
                        if (error == null) {
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(ProfileActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();
                        }

                        ref.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                user = dataSnapshot.getValue(User.class);
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
            }
        });
    }




    /**
     * Expects a signed-in user. The Auth password update and the database write start
     * independently, so a failed password change shows its own toast whether or not the profile
     * fields were saved.
     */
    public void updateUserDetails()
    {
        databaseReference.child("Users").child(auth.getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
               HashMap<String,Object> updateMap=new HashMap<>();
                updateMap.put("fname",firstName);
                updateMap.put("lname",lastName);
                updateMap.put("comname",companyName);
                updateMap.put("mobileno",fullMobile);
                // The password stored in the user node is set to an empty string, while the Auth
                // password is changed separately through updatePassword.
                updateMap.put("password", "");
                auth.getCurrentUser().updatePassword(password).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (!task.isSuccessful())
                            Toast.makeText(ProfileActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

                databaseReference.child("Users").child(auth.getCurrentUser().getUid()).updateChildren(updateMap, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError error, DatabaseReference ref) {
                        if (error == null) {
                            Log.d("ProfileActivity", "Oops! Something went wrong!");
                            // Only after a successful write, the node is read again and the fresh
                            // user is returned as JSON with RESULT_OK, and the activity finishes.
                            // If the write fails, a toast is shown and the user stays on the
                            // screen.
                            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    user = dataSnapshot.getValue(User.class);

                                    Intent returnIntent = getIntent();
                                    returnIntent.putExtra("UserDetails", gson.toJson(user, User.class));
                                    setResult(RESULT_OK, returnIntent);
                                    finish();
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    Log.d("ProfileActivity", "Oops! Something went wrong!");
                                }
                            });
                        } else {
                            Toast.makeText(ProfileActivity.this, "Something is wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                });

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                Log.d("ProfileActivity", "Oops! Something went wrong!");

            }
        });

    }


    /**
     * Cancelled results or results without data are ignored. Camera results arrive as a bitmap,
     * which must go into MediaStore to get a Uri to upload; gallery results already carry a Uri.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK && data != null)
        {
            Bitmap bitmap=(Bitmap)data.getExtras().get("data");
            showProfileBitmap(bitmap);
            uploadProfileImage(insertImageToUri(getApplicationContext(),bitmap));//insert the images to content resolver

        }//if user opting camera to take photo

        else if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {//if user opting gallery
            Uri imageUri = data.getData();
            Log.d("ProfileActivity", "onActivityResult: " + imageUri);
            try {
                // The decoded bitmap is used only for the preview, and the original Uri is what
                // gets uploaded. If decoding throws IOException, nothing is uploaded and a toast
                // is shown.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                showProfileBitmap(bitmap);
                uploadProfileImage(data.getData());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Something is wrong", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Does not call super. It returns user, including any image change made on this screen, as
     * JSON in the launching intent with RESULT_OK, and then finishes.
     */
    @Override
    public void onBackPressed() {

        Log.d("ProfileActivity", "onBackPressed10===========>>"+user.getProfileurl());
        Intent returnIntent = getIntent();
        returnIntent.putExtra("UserDetails", gson.toJson(user, User.class));
        setResult(RESULT_OK, returnIntent);
        finish();

    }

}
