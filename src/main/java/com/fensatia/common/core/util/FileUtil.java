/*
 * Static helpers for local files: splitting path strings, looking up classpath resources,
 * extracting and building zips, copying, deleting and listing trees, reading and writing UTF-8
 * text, and checking file extensions with case-insensitive regexes. Extraction runs from unAllZip,
 * through getFileFoder, which flattens a folder tree into maps, to unZip, which passes each entry
 * through isInsideDir before writing it. Copy and delete choose between the file case and the
 * folder case, then recurse through private helpers that return a boolean status. Many of the I/O
 * methods catch their own exceptions, log them and return a default value instead of throwing.
 */
package com.fensatia.common.core.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipException;

import org.apache.log4j.Logger;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class FileUtil{

    private static Logger logger = Logger.getLogger(FileUtil.class);
    /**
     * Private, so the class is used through its static methods; main still creates an instance
     * from inside the class.
     */
    private FileUtil(){

    }
    /**
     * Creates the folder and any missing parents. The boolean that mkdirs returns is discarded, so
     * callers cannot tell whether anything was created; only exceptions are logged.
     */
    public static void makeDirs(String path){
        try {
            new File(path).mkdirs();
        } catch (Exception e) {
            logger.debug("makeDir error : ",e);
        }

    }
    /**
     * 从路径中获取文件名
     * @param path
     * @return
     */
    public static String getFileName(String path){
        if(path == null){
            return path;
        }
        // The greedy ^.+ runs to the last slash or backslash and removes everything up to and
        // including it, so "a/b\\c.txt" gives "c.txt"; a path with no separator comes back
        // unchanged.
        return path.replaceAll("^.+[/\\\\]","");

    }

    /**
     * 从路径中获取文件所在的目录
     * @param path
     * @return
     */
    public static String getFileDir(String path){
        if(path == null){
            return path;

        }

        // Removes the last separator and the segment after it, so "a/b/c.txt" gives "a/b"; a path
        // that ends in a separator, or has none, matches nothing and is returned unchanged.
        return path.replaceAll("[/\\\\][^/\\\\]+$","");

    }


    public static URL getFileURL(String path){

        // Resolved by the class loader that loaded FileUtil, so path is a classpath resource name,
        // not a disk path; the result is null when no such resource exists.
        return FileUtil.class.getClassLoader().getResource(path);

    }


    /**
     * 检测拷贝文件的前置条件，即要拷贝的文件是否存在，是否可读
     * 拷贝到目标文件夹是否存在
     * @param src
     * @param target
     * @return
     */
    public  static boolean checkFile(File src,File target){
        //判断是不是目录，或是不存在
        if(!src.exists()){
            // The checks run in order and the first one that fails returns false.
            logger.debug("文件不存在");
            return false;
        }
        else if(!src.isFile()){
            logger.debug("不能够复制文件夹");
            return false;

        }
        else if(!src.canRead()){
            logger.debug("不能够读取需要复制的文件");
            return false;
        }
        else if(!target.getParentFile().exists()){
            // The missing parent folders are created here, yet the call still returns false; only
            // a later call with the same arguments gets past this check.
            target.getParentFile().mkdirs();

            logger.debug("返回此抽象路径名的父路径名的抽象路径名的指定父目录为NULL");
            return false;
        }
        else if(target.exists()){
            logger.debug("测试此抽象路径名表示的文件或目录是否存在");
            // An existing target is deleted and false is returned, so a second call with the same
            // arguments can return true.
            target.delete();
            return false;
        }else{
            return true;
        }


    }

    /**
     * Extracts each entry of the zip at srcfile into outputDirectory. Directory entries, meaning
     * names ending in a slash or backslash or entries flagged as folders, become folders. File
     * entries that have a folder part go through the per-level loop below, and top-level files are
     * written only if no file of that name exists yet. Any exception other than ZipException is
     * printed and ends the extraction.
     */
    public static void unZip(String srcfile, String outputDirectory) {
        // in and out are declared outside the try so the finally block can close whatever stream
        // an exception left open.
        InputStream in=null;
        FileOutputStream out=null;
        try {
            ZipFile zipFile = new ZipFile(srcfile,"GBK"); //防止中文乱码
            Enumeration e = zipFile.getEntries();
            ZipEntry zipEntry = null;
            while (e.hasMoreElements()) {
                zipEntry = (ZipEntry) e.nextElement();
                String entryName = zipEntry.getName();
                logger.debug("unziping :"+entryName);
                // isInsideDir resolves the entry name against the output directory; a name such as
                // "../x" that lands outside it is logged and skipped.
                if(!isInsideDir(outputDirectory, entryName)){
                    logger.debug("skip entry outside output directory :"+entryName);
                    continue;
                }
                if(entryName.endsWith("\\")||zipEntry.isDirectory()||entryName.endsWith("/")){
                    logger.debug("unziping isDirectory :"+entryName);
                    // Drops the trailing separator, so "img/" becomes "img"; mkdirs then creates
                    // that folder and any parents named in it.
                    String pathString = entryName.substring(0,
                            entryName.length() - 1);
                    logger.debug("outputDirectory ："+outputDirectory+File.separator+pathString);
                    new File(outputDirectory+File.separator).mkdirs();
                    new File(outputDirectory+File.separator+pathString).mkdirs();
                    logger.debug("create Folder ："+outputDirectory+File.separator+pathString);
                } else {
                    entryName = zipEntry.getName();
                    // A name that splits on "/" into two or more parts is used as it is; otherwise
                    // the name is split on a backslash, and a name with neither separator stays as
                    // a single part.
                    String separator = "/";
                    String backslash = "\\\\";
                    String[]folder=null;
                    if(entryName.split(separator)!=null && entryName.split(separator).length>=2){
                        folder = entryName.split(separator);
                    }
                    else if(entryName.split(backslash)!=null && entryName.split(backslash).length>=2){
                        folder = entryName.split(backslash);
                    }
                    else
                        folder=entryName.split("\\\\");

                    // mkdir creates only the last level of outputDirectory; deeper folders are
                    // made further down with mkdirs.
                    new File(outputDirectory).mkdir();
                    String strFolder="";
                    if (folder!=null && folder.length>1){
                        for (int i=0;i<folder.length;i++){
                            String str=folder[i];
                            strFolder+=File.separator+str;
                            // Every part before the last is a folder name. Each such part creates
                            // the next level and writes the entry again, so a file under several
                            // folders is written once per level and the last write wins.
                            if(str!=null && !str.equalsIgnoreCase("Thumbs.db") && i<folder.length-1){
                                // strFolder gains one part per pass and starts with a separator,
                                // so for "img/sub/a.jpg" the passes create outputDirectory//img
                                // and then outputDirectory//img/sub; File collapses the doubled
                                // separator.
                                String directory=outputDirectory+File.separator+strFolder;
                                new File(directory).mkdir();
                                // An entry whose name contains "Thumbs.db" anywhere is never
                                // written.
                                if(!StringUtil.contains(entryName, "Thumbs.db")){
                                    File folderOut = new File(outputDirectory+File.separator);
                                    if(folderOut.exists()){
                                        folderOut.mkdirs();
                                    }
                                    String[] imgFolder = entryName.split("[/\\\\]");
                                    // Removes the file name from the entry path to get its folder,
                                    // e.g. "img\\a.jpg" or "img/a.jpg" becomes "img\\" or "img/" and then "img".
                                    String newFolder=entryName.replace(imgFolder[imgFolder.length-1], "");
                                    if(newFolder.endsWith("\\") || newFolder.endsWith("/")){
                                        newFolder=newFolder.substring(0, newFolder.length()-1);
                                    }
                                    File folderOutImg = new File(outputDirectory+File.separator+newFolder);
                                    in = zipFile.getInputStream(zipEntry);
                                    if(!folderOutImg.exists()){
                                        folderOutImg.mkdirs();
                                    }
                                    if(folderOutImg.exists()){
                                        //用一个字节输出流写文件
                                        out = new FileOutputStream(new File(outputDirectory+File.separator+entryName));
                                        // Copies in 1024-byte chunks until read returns -1. The
                                        // target joins outputDirectory with the full entry name,
                                        // separators included, which is why writing waits on
                                        // folderOutImg existing.
                                        byte[] buffer = new byte[1024];
                                        //写文件
                                        int len;
                                        while((len = in.read(buffer)) != -1){
                                            out.write(buffer, 0, len);
                                        }
                                        // Both streams are closed on each pass because the next
                                        // level opens the entry and the file again.
                                        out.close();
                                        in.close();
                                    }
                                }
                            }
                        }
                    }
                    else if(folder!=null && folder.length==1 && entryName.indexOf(".")>=-1){
                        // Unlike the nested case, a top-level file that already exists is kept
                        // rather than overwritten; this copy uses 6000-byte chunks.
                        File file = new File(outputDirectory+File.separator+entryName);
                        in = zipFile.getInputStream(zipEntry);
                        if(!file.exists()){
                            out = new FileOutputStream(file);
                            byte[] by = new byte[6000];
                            int c;
                            while((c = in.read(by)) != -1){
                                out.write(by, 0, c);
                            }
                            out.close();
                            in.close();
                        }
                    }
                }

            }
            zipFile.close();
        } catch (ZipException ex) {
            // Only a ZipException whose message is exactly this text is logged, as an empty zip;
            // any other ZipException is ignored and extraction ends.
            if (ex.getMessage().equals("archive is not a ZIP archive")) {
                logger.debug("empty zip");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }finally{
            try {
                // Closes any stream still open after an exception; closing a stream the loop
                // already closed has no effect.
                if(out!=null) out.close();
                if(in!=null)in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }
    /**
     * Compares canonical paths, which resolve "..", "." and symbolic links. The separator appended
     * to base means that for base "/out", "/out2/x" does not count as inside, although a bare
     * startsWith would accept it. An entry that resolves to the folder itself counts as inside,
     * and an IOException from getCanonicalPath ends unZip through its generic catch.
     */
    private static boolean isInsideDir(String dir, String entryName) throws IOException {
        String base = new File(dir + File.separator).getCanonicalPath();
        String target = new File(dir + File.separator + entryName).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }
    /**
     * Walks path depth-first, adds one map per child to list and returns that same list. Names not
     * ending in ".zip" are recursed into, and for plain files isDirectory is false there, so they
     * add nothing below themselves. Each child's map is added after the maps from its subtree.
     */
    @SuppressWarnings("unchecked")
    public static List getFileFoder(String path,List list){
        File folder = new File(path).getAbsoluteFile();
        String strPath="";
        if(folder.isDirectory()){
            String pathName="";
            String[] files =  folder.list();
            for(int i=0;i<files.length;i++){
                String fileName=files[i];
                Map map = new HashMap();
                // fileName holds the names seen so far in this folder, each with a leading
                // semicolon, so the second child's map reads ";a.zip;b"; filePath holds path plus
                // the child's own name.
                strPath+=";"+fileName;
                map.put("fileName", strPath);
                if(fileName.endsWith(".zip")){
                    map.put("filePath", path+File.separator+files[i]);
                }else{
                    pathName=path+File.separator+files[i];
                    map.put("filePath", pathName);
                    getFileFoder(pathName,list);
                }
                list.add(map);
            }
        }
        return list;
    }
    @SuppressWarnings("unchecked")
    public static void unAllZip(String orginPath,String uploadPath){
        // Extracts every file ending in lowercase ".zip" under orginPath into the matching folder
        // under uploadPath. For orginPath "/in" and uploadPath "/out", "/in/sub/a.zip" maps to
        // "/out/sub/a.zip", and cutting the zip's own name leaves "/out/sub/" as the output
        // folder.
        List l = FileUtil.getFileFoder(orginPath,new ArrayList());
        for(int i=0;i<l.size();i++){
            Map m = (Map) l.get(i);
            String strfilepath=String.valueOf(m.get("filePath")) ;
            if(strfilepath.endsWith(".zip")){
                logger.debug("strfilepath====================="+strfilepath);
                String upPath=strfilepath.replace(orginPath, uploadPath);
                if(upPath.endsWith(".zip")){
                    // Cuts off the zip's own name, whichever separator the path uses.
                    String[] path = upPath.split("[/\\\\]");
                    upPath=upPath.replace(path[path.length-1], "");
                    FileUtil.unZip(strfilepath, upPath);
                }

            }
        }
    }

    /**
     * 压缩多个文件为一个压缩文件
     * @param srcfile
     * @param zipfile
     */
    public static void makeZip(List<String> srcfile, String zipfile){
      // Each listed file becomes one entry named by its last path segment only, so the folder
      // layout is not kept, and no entry-name encoding is set here, unlike zipDirectory. Copying
      // stops when read returns 0 or -1; any exception is logged and printed and ends the whole
      // run.
      byte[] buffer = new byte[1024];
      try{
          //创建zip输出流
          ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipfile));
          //压缩
          for (String filePath:srcfile){
              File fileName = new File(filePath);
              FileInputStream in = new FileInputStream(fileName);
              out.putNextEntry(new ZipEntry(fileName.getName()));
              int len;
              while ((len=in.read(buffer))>0){
                  out.write(buffer,0,len);
              }
              out.closeEntry();
              in.close();
          }
          out.close();
      }catch (Exception e){
          logger.debug("压缩文件出错"+e);
          System.out.print(e.getMessage());
          }
        }
    public static void zipDirectory(String dirName, String fileName){

        //创建Zip包
        try {
            // addToZip starts with an empty base, so the root folder gets no entry of its own and
            // its children are stored at the top level of the archive.
            ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(fileName));
            //打开需要压缩的文件夹
            //需要编码设置，简体中文编码(GBK国标简体中文汉字内码扩展规范,前者向前兼容GB2312)。
            outZip.setEncoding("gbk");
            addToZip(outZip,new File(dirName),"");
            outZip.close();
        } catch (Exception e) {
            logger.debug("压缩文件出错"+e);
        }
    }

    /**
     * Recursive step. A folder with a non-empty base first gets its own entry ending in "/", then
     * each child is added under base plus a separator plus the child's name. A file gets an entry
     * named base and its bytes are copied in 6000-byte chunks.
     */
    private static void addToZip(ZipOutputStream outZip,
                                 File object,
                                 String base) throws Exception{

        if(object.isDirectory()){
            File files[] = object.listFiles();

            //兼容Linux和Windows的路径分隔符(混乱的路径分隔符)
            String orgSysName = System.getProperty("os.name");
			// The separator added for children is a backslash on Windows and a slash elsewhere, so
			// file b.txt in folder a is stored as "a\\b.txt" on Windows and "a/b.txt" on other
			// systems, while the folder entry is "a/" on both.
			if(orgSysName.startsWith("Windows")){
				if(base!=null && !base.equals("") && base.length() != 0){
					outZip.putNextEntry(new ZipEntry(base + "/"));
					base = base.length() == 0 ? "" : base + "\\";
				}
			}else{
				if(base!=null && !base.equals("") && base.length() != 0){
					outZip.putNextEntry(new ZipEntry(base + "/"));
					base = base.length() == 0 ? "" : base + "/";
				}
			}

            for(int i=0;i<files.length;i++){
                addToZip(outZip,files[i],base+files[i].getName());
            }
        }else {
            outZip.putNextEntry(new ZipEntry(base));

            FileInputStream fin = new FileInputStream(object);
            byte[] buffer = new byte[6000];
            int c;
            while((c = fin.read(buffer))!=-1){
                outZip.write(buffer,0,c);
            }

            fin.close();
        }
    }
     /**
      * 验证文件是否存在
      * @param file
      * @return
      */
     private static boolean checkIsFile(File file) {
         boolean flag = true;

         try {
             // getCanonicalPath can throw IOException, which is logged; the quoted path is used
             // only in log messages.
             String fullPath = "\"" + file.getCanonicalPath() + "\"";

             if (!file.exists()) {
                 logger.info(fullPath + " is not exist.");
             } else if (file.isDirectory()) {
                 logger.info(fullPath + "\" is not a file.");
             }
         } catch (IOException e) {
             logger.error("check file error.", e);
         }

         return flag;
     }

     private static boolean checkIsDirectory(File file) {
         boolean flag = true;

         try {
             // Same steps as checkIsFile, but logs when the path is missing or is not a folder.
             String fullPath = "\"" + file.getCanonicalPath() + "\"";

             if (!file.exists()) {
                 logger.info(fullPath + " is not exist.");
             } else if (!file.isDirectory()) {
                 logger.info(fullPath + "\" is not a directory.");
             }
         } catch (IOException e) {
             logger.error("check dir error.", e);
         }

         return flag;
     }
     
     /**
      * 判断文件是否存在，如果文件存在，则读取其中的内容，将其放于字符串返回
      * @param file
      * @return
      */
     public static String read (String file) {
         // A missing file gives an empty string instead of an error, so callers cannot tell it
         // apart from an empty file.
         if (!new File(file).exists()) return "" ;
         
         StringBuilder sb = new StringBuilder();
         BufferedReader reader = null;

         try {
             // Decodes as UTF-8 whatever the platform default is; after a read error the text read
             // so far is still returned.
             reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                     "utf-8"));

             char buf[] = new char[2000];
             int len = 0;

             while ((len = reader.read(buf)) != -1) {
                 sb.append(buf, 0, len);
             }
         } catch (Exception e) {
             logger.error("read file error.", e);
         } finally {
             if (reader != null) {
                 try {
                     reader.close();
                 } catch (IOException e) {
                     logger.error("close file error.");
                 }
             }
         }

         return sb.toString();
     }
     public static void write (String file, String content) {
         BufferedWriter writer = null;
         
         try {
             // FileOutputStream truncates an existing file, so content replaces it entirely,
             // encoded as UTF-8. The parent folder must exist; failures are logged without the
             // exception and the caller gets no signal.
             writer = new BufferedWriter(new OutputStreamWriter(
                     new FileOutputStream(file),"utf-8"));
             writer.write(content);
         } catch (Exception e) {
             logger.error("writer file error.");
         } finally {
             if (writer != null) {
                 try {
                     writer.close();
                 } catch (IOException e) {
                     logger.error("close file error.");
                 }
             }
         }
         
     }
    
    /**
     * 拷贝文件
     * @param copyedFile
     * @param targetDir
     * @return
     * @throws IOException
     */
     private static boolean copyFile(File copyedFile, File targetDir,String fileName) throws IOException {
         boolean flag = true;
         String targetFileName = "";
         // With no fileName the source name is kept. Otherwise fileName is used, plus the source's
         // extension when the source name has a dot, so copying "report.pdf" with fileName "x"
         // gives "x.pdf".
         if(StringUtil.isEmpty(fileName)){
             targetFileName = copyedFile.getName();
         }else{
             targetFileName = copyedFile.getName().indexOf(".")==-1 ? fileName : fileName+"."+getSuffix(copyedFile.getName());
         }
         BufferedInputStream bis = null;
         BufferedOutputStream bos = null;

         try {
             bis = new BufferedInputStream(new FileInputStream(copyedFile));

             // A file whose target name is Thumbs.db is skipped, yet the method still returns
             // true.
             if(!targetFileName.equals("Thumbs.db")){
                 bos = new BufferedOutputStream(new FileOutputStream(targetDir.getCanonicalPath() +File.separator +targetFileName ));
                 byte[] buf = new byte[2000];
                 int len = 0;

                 while ((len = bis.read(buf)) != -1) {
                     bos.write(buf, 0, len);
                     bos.flush();
                 }
             }
         } catch (Exception e) {
             flag = false;
             logger.error("copy file error.", e);
         } finally {
             // An IOException from closing is thrown out of the method; copy catches it, while
             // copyDirectory passes it up.
             if (bis != null) {
                 bis.close();
             }

             if (bos != null) {
                 bos.close();
             }
         }

         return flag;
     }
     
   /**
    * 拷贝目录
    * @param copyedDir
    * @param targetDir
    * @return
    * @throws IOException
    */
     private static boolean copyDirectory(File copyedDir, File targetDir)
     throws IOException {
         // Files are copied straight into targetDir, and each subfolder is recreated under it
         // before recursing. flag ends up holding the result of the last child handled, so an
         // empty folder, or listFiles returning null, gives false.
         boolean flag = false;
         File files[] = copyedDir.listFiles();

         if (files == null) {
             return flag;
         }

         for (int i = 0; i < files.length; i++) {
             if (files[i].isFile()) {
                 flag = copyFile(files[i], targetDir,null);
             } else if (files[i].isDirectory()) {
                 File subTargetDir = new File(targetDir.getCanonicalPath()+ File.separator + files[i].getName());
                 // One level is enough, since targetDir already exists when this method is called.
                 subTargetDir.mkdir();

                 flag = copyDirectory(files[i], subTargetDir);
             }
         }

         return flag;
     }

     public static boolean copy(String copyedPath, String targetDirPath) {
         // Same as copy(src, dir, null, true): a folder is copied into a new folder of the same
         // name under dir.
         return copy(copyedPath, targetDirPath, true);
     }
     public static boolean copy(String copyedPath, String targetDirPath,String newName) {
             // suffix is true here, so newName renames a copied folder, or a copied file while
             // keeping its extension.
             return copy(copyedPath, targetDirPath, newName,true);
     }
     /**
      * 拷贝文件或目录
      * @param copyedPath
      * @param targetDirPath
      * @param newName
      * @return
      */
     public static boolean copy(String copyedPath, String targetDirPath,String newName,boolean suffix) {
         // The source must exist and the target must be an existing folder; each failure is logged
         // and gives false. When suffix is true a copied folder goes to targetDirPath/newName, or
         // under its own name when newName is empty, so "/a/docs" copied to "/b" lands in
         // "/b/docs". When suffix is false its contents are merged straight into targetDirPath. A
         // single file always goes into targetDir.
         boolean flag = false;

         File copyedFile = new File(copyedPath);
         File targetDir = new File(targetDirPath);

         try {
             if (!copyedFile.exists()) {
                 logger.error("copyed file not exist : "
                         + copyedFile.getCanonicalPath());

             } else if (!targetDir.exists()) {
                 logger.error("target directory not exist : "
                         + targetDir.getCanonicalPath());

             } else if (!targetDir.isDirectory()) {
                 logger.error("target file is not a directory : "
                         + targetDir.getCanonicalPath());

             } else {
                 if (copyedFile.isDirectory()) {
                     if (suffix) {
                         if(StringUtil.isEmpty(newName)){
                             newName = copyedFile.getName();
                         }
                         targetDir = new File(targetDirPath+File.separator+newName);
                         // If that folder already exists mkdir does nothing, and copied files
                         // overwrite same-named files inside it.
                         targetDir.mkdir();
                     }

                     flag = copyDirectory(copyedFile, targetDir);

                 } else {
                     flag = copyFile(copyedFile, targetDir,newName);
                 }
             }
         } catch (IOException e) {
             logger.error("copy file error : ", e);
         }

         return flag;
     }
     
     

     /**
      * 拷贝文件或目录
      * @param copyedPath
      * @param targetDirPath
      * @param suffix
      * @return
      */
     public static boolean copy(String copyedPath, String targetDirPath,
             boolean suffix) {
         return copy(copyedPath,targetDirPath,null,suffix);
     }

     /**
      * 用于验证文件是否存在
      * @param filePath
      * @return
      */
     public static boolean isExist(String filePath ){
         File file = new File(filePath);
         return file.exists() ;
     }
     /**
      * 删除指定文件夹下的所有文件及该文件夹
      * @param dir
      * @return
      * @throws IOException
      */
     private static boolean deleteDirectory(File dir) throws IOException {
         // Empties the folder bottom-up, then deletes it. The result is only that of the final
         // delete, which is false if any child was left behind, because a folder that is not empty
         // cannot be deleted.
         File files[] = dir.listFiles();

         if (files != null) {
             for (int i = 0; i < files.length; i++) {
                 // A symbolic link is removed itself; the folder it points to is left alone.
                 if (files[i].isFile() || Files.isSymbolicLink(files[i].toPath())) {
                     files[i].delete();

                 } else if (files[i].isDirectory()) {
                     deleteDirectory(files[i].getCanonicalFile());
                 }
             }
         }

         return dir.delete();
     }
     /**
      * 判断文件是否是目录
      * @param dir
      * @return
      */
     public static boolean isDirectory(String dir){
         File file = new File(dir);
         return file.isDirectory();
     }
     /**
      * 删除文件或目录
      * @param parent
      * @return
      */
     public static boolean delete(String parent){
         // Returns false for a path that does not exist; a folder is removed with everything under
         // it, a file with a single delete.
         boolean flag = false;

         File file = new File(parent);

         if (!file.exists()) {
             logger.debug("deleted file not exist: "+parent);
             return flag;
         }

         try {
             if (file.isDirectory()) {
                 flag = deleteDirectory(file);

             } else {
                 flag = file.delete();
             }
         } catch (IOException e) {
             logger.error("delete file error : ", e);
         }

         return flag;
     }

     public static boolean isPicture(String file){
         // These checks compile their pattern on each call and test for a case-insensitive
         // extension at the very end, so "A.JPG" matches and "a.jpg.bak" does not.
         Pattern pattern = Pattern.compile(".*\\.(jpg|gif|jpeg|bmp|png)$",Pattern.CASE_INSENSITIVE);
         return pattern.matcher(file).find();
     }
     public static boolean isFlash(String file){
         Pattern pattern = Pattern.compile(".*\\.(swf)$",Pattern.CASE_INSENSITIVE);
         return pattern.matcher(file).find();
     }
     public static boolean isHtml(String file){
         Pattern pattern = Pattern.compile(".*\\.(html|htm)$",Pattern.CASE_INSENSITIVE);
         return pattern.matcher(file).find();
     }
     public static boolean isJs(String file){
         Pattern pattern = Pattern.compile(".*\\.(js)$",Pattern.CASE_INSENSITIVE);
         return pattern.matcher(file).find();
     }
    public static boolean isCompressedFile(String file){
         Pattern pattern = Pattern.compile(".*\\.(rar|zip)$", Pattern.CASE_INSENSITIVE);
         return pattern.matcher(file).find();
     }
    public static boolean isZip(String file){
         Pattern pattern = Pattern.compile(".*\\.zip$",Pattern.CASE_INSENSITIVE);
         return pattern.matcher(file).find();
     }
    public static boolean isAppointFormat(String file,String format){
        // format is placed inside the regex group without escaping, so it may hold alternatives
        // such as "doc|xls", and any regex characters in it keep their special meaning.
        Pattern pattern = Pattern.compile(".*\\.("+format+")$",Pattern.CASE_INSENSITIVE);
        return pattern.matcher(file).find();
    }

    public static boolean isPermitAttachment(String file){
         Pattern pattern = Pattern.compile(".*\\.(htm|html|txt|doc|xls|rar|zip|jpg|gif|jpeg|bmp|png|ico|swf)$", Pattern.CASE_INSENSITIVE);
         return pattern.matcher(file).find();
     }
     public static String getSuffix(String file){
         // Takes the word characters after the last dot, so "a.tar.gz" gives "gz" and "a." gives
         // an empty string. A name that does not end in a dot followed by word characters has no
         // match, and group then throws IllegalStateException.
         Pattern pattern = Pattern.compile("\\.(\\w*)$", Pattern.CASE_INSENSITIVE);
         Matcher matcher = pattern.matcher(file);
         matcher.find();
         return matcher.group(1);
     }


     /**
      * Returns canonical paths of every file below parent, depth-first. With flag true, each
      * folder's path is also printed and added just before its contents. A parent that is not a
      * folder gives an empty list, and an exception part-way is logged and returns what was
      * gathered so far.
      */
     public static List<String> getFiles(String parent,boolean flag) {
         List<String> list=new ArrayList<String>();

         File file=new File(parent);

         if (file.isDirectory()) {
             File[] files=file.listFiles();

             try {
                 for (int i = 0; i < files.length; i++) {
                     if (files[i].isFile()) {
                         list.add(files[i].getCanonicalPath());

                     }else if(files[i].isDirectory()){
                     	if(flag){
	                        System.out.println("-------"+(files[i].getCanonicalPath()));
	                        list.add(files[i].getCanonicalPath());
                     	}
                         collectFiles(files[i], list,flag);
                     }
                 }
             } catch (Exception e) {
                 logger.error("get files error.", e);
             }
         }
         return list;
     }
     /**
      * The same walk as getFiles, one level further down; its IOException goes up to getFiles,
      * which stops the walk there.
      */
     private static void collectFiles(File dir,List<String> list,boolean flag) throws IOException{

         File files[] = dir.listFiles();

         for (int i = 0; i < files.length; i++) {
             if (files[i].isFile()) {
                 list.add(files[i].getCanonicalPath());

             } else if (files[i].isDirectory()) {
                 if(flag){
	                System.out.println("-+++++++--"+(files[i].getCanonicalPath()));
	                 list.add(files[i].getCanonicalPath());
                 }
                 collectFiles(files[i], list,flag);
             }
         }

     }
     public static void main(String[] args){
         // unZip is static, so the instance only serves as its qualifier, and list is not used.
         FileUtil file = new FileUtil();
         List<String> list = new ArrayList<String>();
        file.unZip("c:/WEB-INF.zip", "c:/WEB-INF");



     }


}
