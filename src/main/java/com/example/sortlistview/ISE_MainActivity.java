/*
 * Vocabulary practice screen. LoadDataThread reads a tab-separated word list from a raw resource
 * into the static infos0 map and the two name sets, then sets loadDataOK. Once loadDataOK is set,
 * the choose button opens SelectMainActivity, and the chosen word comes back through
 * onActivityResult, which shows its meaning and up to two example sentences. Other buttons speak
 * an example with the English synthesizer or start a pronunciation evaluation; onResult turns the
 * evaluator's total_score into a 0 to 100 score, shows it and speaks it with the Chinese
 * synthesizer. onCreate initialises the speech utility before it creates the synthesizers and the
 * evaluator.
 */
package com.example.sortlistview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.ralradex.GetParams;
import com.ralradex.R;
import com.ralradex.Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ISE_MainActivity extends Activity
{
	TextView question_edit_text;
	TextView result_edit_text;
	TextView read_info;
	TextView meaning_info;
	/**
	 * Shown or hidden by onActivityResult depending on how many example parts the chosen word has.
	 */
	ViewGroup example_info1_layout1,example_info1_layout2,example_info1_2_line;
	TextView example_info1;
	TextView example_info2;
	String example_info1_english="";//为方便TTS直接点击发音 而增加的类的成员变量
	String example_info1_chinese="";
	String example_info2_english="";
	String example_info2_chinese="";
	
	
	String TAG ="myself";
	String sentence = "1";
	public long count = 0L;
	/**
	 * Counts lines accepted by LoadDataThread, repeated words included.
	 */
	long lineNumber = 0L;
	
	//讯飞语音评测用辅助变量
	SpeechEvaluator mSpeechEvaluator;
	/**
	 * Prompt text shown in question_edit_text when the screen opens.
	 */
	String evaText;

	//讯飞语音发声用类辅助变量
	private SpeechSynthesizer mTts = null; //英文发音
	private SpeechSynthesizer mTts_chinese = null; //中文发音
	
	/**
	 * Static, so it outlives this activity and is shared with any later instance; keys are words,
	 * and repeated words keep the last bean read.
	 */
	public static HashMap<String, InfoBean> infos0 = new HashMap<String, InfoBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ise_activity_main);

		question_edit_text = (TextView)findViewById(R.id.question_edit_text);
		result_edit_text = (TextView)findViewById(R.id.result_edit_text);
		
		read_info = (TextView)findViewById(R.id.read_info);
		meaning_info = (TextView)findViewById(R.id.meaning_info);
		
		example_info1 = (TextView)findViewById(R.id.example_info1);
		example_info2 = (TextView)findViewById(R.id.example_info2);
		
		example_info1_layout1 = (ViewGroup)findViewById(R.id.example_info1_layout1);
		example_info1_layout2 = (ViewGroup)findViewById(R.id.example_info1_layout2);
		example_info1_2_line = (ViewGroup)findViewById(R.id.example_info1_2_line);

		final Button test_btn1 = (Button)findViewById(R.id.test_btn1);
		final Button normal_btn1 = (Button)findViewById(R.id.normal_btn1);
		
		final Button test_btn2 = (Button)findViewById(R.id.test_btn2);
		final Button normal_btn2 = (Button)findViewById(R.id.normal_btn2);
		
		final Button choose_btn2 = (Button)findViewById(R.id.choose_btn2);
		
		

		evaText = "orange.";

		question_edit_text.setText(evaText);
		

		try
		{
			// If any step in this block throws, the catch only logs it, and the speech fields not
			// yet assigned stay null.
			String[] appIds = getResources().getStringArray(R.array.app_ids);
	        GetParams.getPreferences(this, "appid");
			//用户登录讯飞创建应用：获取id并设置
	        SpeechUtility.createUtility(this, SpeechConstant.APPID + "=" + appIds[0]); 


			// English synthesizer, used by the two normal buttons to read the example sentences
			// aloud.
			mTts= SpeechSynthesizer.createSynthesizer(this, null);
			// 设置发音人
			mTts.setParameter(SpeechConstant.VOICE_NAME, "catherine");

			// 设置合成音量
			mTts.setParameter(SpeechConstant.VOLUME, "100");
			
			
			
			// Chinese synthesizer, used only by onResult to speak the score message.
			mTts_chinese= SpeechSynthesizer.createSynthesizer(this, null);
			// 设置发音人
			mTts_chinese.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
			mTts_chinese.setParameter(SpeechConstant.VOLUME, "100");
			

			//语音评测
			mSpeechEvaluator = SpeechEvaluator.createEvaluator(this, null);

			//设置评测语言
			mSpeechEvaluator.setParameter(SpeechConstant.LANGUAGE, "en_us");

			//设置评测类别
			mSpeechEvaluator.setParameter(SpeechConstant.ISE_CATEGORY, "read_sentence");
			//设置评测题目的编码类型
			mSpeechEvaluator.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");

			//起点静音超时时间，即用户多长时间不说话则当做超时处理，单位：ms
			mSpeechEvaluator.setParameter(SpeechConstant.VAD_BOS, "5000");

			//终点静音超时时间，单位：ms
			mSpeechEvaluator.setParameter(SpeechConstant.VAD_EOS, "20000");

			//语音输入超时时间，单位：ms
			mSpeechEvaluator.setParameter("speech_timeout", "5000");

			//设置结果等级
			mSpeechEvaluator.setParameter(SpeechConstant.RESULT_LEVEL, "plain");
		} catch (Exception e) {
			e.printStackTrace();
		}

		

		test_btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Evaluates only once recording is allowed; a press without it only asks, since
				// requestPermissions returns before the user answers.
				if (ask_permissions()) {
					// example_info1_english is empty until a chosen word with at least two example
					// parts fills it.
					mSpeechEvaluator.startEvaluating(example_info1_english, null, mEvaluatorListener);
					Toast.makeText(ISE_MainActivity.this, "\u8bf7\u8bfb\u82f1\u6587\u4f8b\u53e5", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		normal_btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Reads the same first-example text the test button evaluates.
				mTts.startSpeaking(example_info1_english, mSynListener);
			}
		});
		
		
		test_btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (ask_permissions()) {
					mSpeechEvaluator.startEvaluating(example_info2_english, null, mEvaluatorListener);
					Toast.makeText(ISE_MainActivity.this, "\u8bf7\u8bfb\u82f1\u6587\u4f8b\u53e5", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		normal_btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mTts.startSpeaking(example_info2_english, mSynListener);
			}
		});
		
		
		choose_btn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// loadDataOK turns true only at the end of LoadDataThread.run, so the selector
				// opens only after loading ends; otherwise a toast is shown instead.
				if(loadDataOK) {
					Intent intent = new Intent(ISE_MainActivity.this,SelectMainActivity.class);
					// Request code 10 is the only one onActivityResult handles.
					startActivityForResult(intent, 10);					
				}else {
					Toast.makeText(ISE_MainActivity.this, "\u8bf7\u7a0d\u7b49\u4e00\u4f1a,\u6b63\u5728\u52a0\u8f7d\u8bcd\u6c47\u8868...", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Started on every onCreate; a second load puts the same words again, replacing equal keys
		// in infos0 and adding nothing new to the sets.
		LoadDataThread objThread = new LoadDataThread();
		objThread.start();
	}
	


	//申请录音权限
	public boolean ask_permissions(){
		// Below API 23 the recording permission is granted at install, so nothing is asked. The
		// answer to request code 1 is not handled in this class. Returns true when recording is
		// allowed, false when it was just asked for.
		try {
			//在android 6.0之前会默认授予应用所有申请的权限，android 6.0以上版本，可能会权限被拒绝，需要征求用户同意。此处询问用户是否给与APP录音权限
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				
				List<String> permissions = new ArrayList<String>();
				addPermission(permissions, Manifest.permission.RECORD_AUDIO);
				
				if (permissions.size() > 0) {//存在未允许的权限
					String [] requestPermissions = permissions.toArray(new String[permissions.size()]);
					requestPermissions(requestPermissions, 1);
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached when the permission check throws, so an exception counts as permission
		// held.
		return true;
	}
	
	/**
	 * Adds the permission to the list when it is not granted. It returns false only when the
	 * permission is missing and no rationale should be shown, but ask_permissions ignores the
	 * result and looks only at the list size.
	 */
	private boolean addPermission(List<String> permissionList, String permission){
		//查看应用是否已申请了该权限，否，加入未允许列表；是，不处理
	    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
	        permissionList.add(permission);
	        //检查是否应该显示提示：在之前提示拒绝之后，有该提示
	        if (!shouldShowRequestPermissionRationale(permission)){
	            return false;
	        }
	    }
	    return true;
	}
	 
	 
	 /**
	  * Back finishes the activity; false is returned for every key, so the key is still reported
	  * as not handled.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 finish();
		 }
		 return false;
	 }
	
	
	//讯飞合成语音回调监听器
		private SynthesizerListener mSynListener = new SynthesizerListener() {
			//会话结束回调接口，没有错误时，error为null
			public void onCompleted(SpeechError error) {}
			//缓冲进度回调 percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，info为附加信息。
			public void onBufferProgress(int percent, int beginPos, int endPos, String info) {}
			//开始播放
			public void onSpeakBegin() {}
			//暂停播放
			public void onSpeakPaused() {}
			//播放进度回调 percent为播放进度0~100,beginPos为播放音频在文本中开始位置，endPos表示播放音频在文本中结束位置. 
			public void onSpeakProgress(int percent, int beginPos, int endPos) {}
			//恢复播放回调接口 
			public void onSpeakResumed() {}
			//会话事件回调接口
			public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {}
		};
	
		
		//讯飞语音评测回调监听器
		private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {
			@Override
			public void onResult(EvaluatorResult result, boolean isLast) {
				try {
					// Any failure while parsing, such as a missing attribute or a non-numeric
					// value, is caught below, and the score text is left unchanged.
					String text = result.getResultString();
					
					//从结果中取出 total_score 的值
					final String key = "<total_score value=\"";String sub = text.substring(text.indexOf(key)+key.length(), text.indexOf("\"", text.indexOf(key)+key.length()));
					
					
					
					// Scales the raw score by 20, so raw 4.2 gives 84, which falls in the band
					// above 80 up to 94. The bands are below 60, 60 to 70, above 70 up to 80,
					// above 80 up to 94, and above 94. %.0f rounds, so raw 4.715 gives 94.3 and
					// prints 94, yet takes the last band.
					double dou = new Double(sub).doubleValue()*20;
					String newSub="";
					if (dou <60){
						newSub = String.format(" \u60a8\u7684\u5f97\u5206\u662f:%.0f\u5206,\u5feb\u52a0\u628a\u52b2\u5462,60\u5206\u4e0d\u5230\uff01", dou);
					}else if ((dou >=60)&&(dou <=70)){
						newSub = String.format(" \u60a8\u7684\u5f97\u5206\u662f:%.0f\u5206,  \u52a0\u6cb9\uff01", dou);
					}else if ((dou >70)&&(dou <=80)){
						newSub = String.format(" \u60a8\u7684\u5f97\u5206\u662f:%.0f\u5206,\u4e0d\u9519\uff0c\u8fd8\u8981\u518d\u8fdb\u6b65\uff01", dou);
					}else if ((dou >80)&&(dou <=94)){
						newSub = String.format(" \u60a8\u7684\u5f97\u5206\u662f:%.0f\u5206, \u592a\u68d2\u4e86\uff0c\u518d\u52aa\u529b\u5c31100\u5206\u4e86",  dou);
					}else{
						newSub = String.format(" \u60a8\u7684\u5f97\u5206\u662f:%.0f\u5206,\u4f60\u771f\u68d2\uff01",  dou);
					}
					result_edit_text.setText(""+newSub);
					// The message is spoken with no listener, so speech errors go unreported.
					mTts_chinese.startSpeaking(newSub, null);//讯飞TTS 语音播放得分
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(SpeechError error) {
				// Errors are written into read_info, replacing what it shows.
				read_info.setText("error:"+ error.getMessage()+" "+error.getErrorDescription());
			}

			@Override
			public void onBeginOfSpeech() {  }
			@Override
			public void onEndOfSpeech() { }
			@Override
			public void onVolumeChanged(int volume, byte[] data) {  }
			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {  }
			
		};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and results without data leave the screen as it is.
		if(resultCode == RESULT_CANCELED) {     //点了返回键
			return;
		}
		
		if(data==null) {  //啥都没点到
			return;
		}
		
		if(requestCode == 10) {
			String result = null;
			if((result = data.getStringExtra("result"))!=null) { //单词从选择窗口里获得
				// No null check: result must be a word that LoadDataThread put into infos0.
				InfoBean theInfoBean = infos0.get(result);
				question_edit_text.setText(theInfoBean.word);
				// The replaced text is written back into the shared bean, so it stays converted in
				// infos0 for later picks.
				theInfoBean.meaning = theInfoBean.meaning.replace("<br>", "\n");
				meaning_info.setText(theInfoBean.meaning);
				// Splits on the literal characters /r/n, not on a line break, with limit 4, so
				// "A/r/nB/r/nC/r/nD/r/nE" gives A, B, C and "D/r/nE"; the replace calls on the
				// Chinese parts strip such leftovers.
				String [] example = theInfoBean.msg.split("/r/n",4);	//最多分出两个例句（英文、中文各一段）
				// The example fields are not cleared when a word has fewer parts, so they keep the
				// text of an earlier word.
				if(example.length>=2) {
					example_info1_english = example[0];
					example_info1_chinese = example[1];
					example_info1_chinese=example_info1_chinese.replace("/r/n", "");
					// Removes every space from the Chinese sentence.
					example_info1_chinese=example_info1_chinese.replace(" ", "");
					example_info1.setText("\n\n\u4f8b\u53e51:\n"+example_info1_english+"\n"+example_info1_chinese);
					example_info1_layout1.setVisibility(View.VISIBLE);
					// Two or three parts show only the first example, and the divider is hidden.
					if(example.length<4) {
						example_info1_2_line.setVisibility(View.INVISIBLE);
					}
				}else {
					example_info1_layout1.setVisibility(View.INVISIBLE);
					example_info1_2_line.setVisibility(View.INVISIBLE);
				}
				// A fourth part is needed to show the second example and the divider.
				if(example.length>=4) {
					example_info2_english = example[2];
					example_info2_chinese = example[3];
					example_info2_chinese=example_info2_chinese.replace("/r/n", "");
					example_info2_chinese=example_info2_chinese.replace(" ", "");
					example_info2.setText("\n\n\u4f8b\u53e52:\n"+example_info2_english+"\n"+example_info2_chinese);
					example_info1_layout2.setVisibility(View.VISIBLE);
					example_info1_2_line.setVisibility(View.VISIBLE);
				}else {
					example_info1_layout2.setVisibility(View.INVISIBLE);
					example_info1_2_line.setVisibility(View.INVISIBLE);
				}
			}
		}

		return;
	}
	
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {

				case 1: {

					Intent it = new Intent();
					it.setAction("updateLocationOkBroadcast");
					final Bundle bundle = new Bundle();
					it.putExtra("info", msg.obj+"   ");
					it.putExtras(bundle);
				}break;
				
				case -2: {
					
					Intent it = new Intent();
					it.setAction("updateLocationErrorBroadcast");
					final Bundle bundle = new Bundle();
					it.putExtra("info", msg.obj + " from doservice");
					it.putExtras(bundle);
				} break;

				default:
					break;
				}
				
			} catch (Exception e) {}
		}

	};
	

	/**
	 * One parsed line of the word list. As an inner class, each instance holds a reference to the
	 * activity that created it.
	 */
	public class InfoBean {
		public int id = 0;
		public String word = "";
		public String meaning="";
		public String msg = "";
	}

	public class LoadDataThread extends Thread {
		public LoadDataThread() {
		}
		public void run() { //run开头用线程启动（调start），不能直接调，否则外部程序会等待这个线程运行结束
			Looper.prepare();
			Log.d(TAG,"start:"+ (new Date()));
			BufferedReader br = null;
			try {
				InputStream is1 = getResources().openRawResource(R.raw.cetsix);
				br=new BufferedReader(new InputStreamReader(is1,"gbk"));
				
				//编码 gbk，每行以制表符分隔为四列：序号、单词、释义、例句
				String line = null;
				while((line=br.readLine())!=null){  
					// String.split drops trailing empty strings, so a line ending in a tab with an
					// empty last column yields 3 fields and is skipped.
					String [] tempLine = line.split("\t");
					if (tempLine == null)
						continue;
					if (tempLine.length !=4)
						continue;
					try {
						InfoBean info_temp = new InfoBean();
						// A non-numeric first column throws NumberFormatException, which the catch
						// below turns into skipping the line.
						info_temp.id = new Integer(tempLine[0]).intValue();
						if(tempLine[1] == null) continue; else info_temp.word = tempLine[1];
						if(tempLine[2] == null) continue; else info_temp.meaning = tempLine[2];
						if(tempLine[3] == null) continue; else info_temp.msg = tempLine[3];
			
						// A word that appears again later replaces the earlier bean; the sets
						// ignore repeats.
						infos0.put(tempLine[1], info_temp);
						LoadStationAirThread.station_set.add(tempLine[1]);
						SelectMainActivity.station_set.add(tempLine[1]);
						lineNumber++;
					}catch(Exception e) {
						e.printStackTrace();
						continue;
					}
					

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (br != null) br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Set even when reading failed, so the selector can open with only part of the list.
			// As a volatile write after all the puts, it makes those entries visible to a thread
			// that sees it true.
			loadDataOK = true;
			Log.d(TAG,"end:"+ (new Date()));
		}
	}

	private class SendThread extends Thread {
		Location location;
		public SendThread(Location location) {
			super();//注意，不需要此行，Android会自动调用父亲的空构造方法
			this.location = location;
		}
		public byte[] readInputStream(InputStream inStream) throws Exception{
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while( (len=inStream.read(buffer)) != -1 ){
				outStream.write(buffer, 0, len);
			}
			byte[] data = outStream.toByteArray();
			outStream.close();
			inStream.close();
			return data;
		}
		public void run() { //run开头用线程启动（调start），不能直接调，否则外部程序会等待这个线程运行结束

		}
	}
	
	/**
	 * Once true it stays true for the whole process, so a recreated activity allows selection at
	 * once.
	 */
	public static volatile boolean loadDataOK=false;
}
